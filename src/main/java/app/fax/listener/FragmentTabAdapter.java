package app.fax.listener;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.AppHelpers;

/**
 * Pager adapter whose page count is fixed at 4; the tabs argument is not kept.
 */
public class FragmentTabAdapter extends b.o.b.g0 {

	public FragmentTabAdapter(b.o.b.z fm, String[] tabs) {
		super(fm);
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (this.e == null) { this.e = new b.o.b.a_2(this.c); }
		// Padded with nulls so set(position, ...) below stays in range.
		while (this.f.size() <= position) {
			this.f.add(null);
        }
		// Keep the saved state of a fragment that is still attached so it can be restored later
		Fragment.l savedState;
		if (fragment.isAdded()) {
			b.o.b.f0 stateManager = this.c.c.h(fragment.mWho);
			if (stateManager == null || !stateManager.c.equals(fragment)) {
				this.c.j0(new IllegalStateException(AppHelpers.concat("Fragment ", fragment,
						" is not currently in the FragmentManager")));
				// throw null raises a NullPointerException, so nothing below runs for a fragment
				// the manager does not hold.
				throw null;
			}
			// State is saved only when the fragment's mState is above -1; otherwise null is
			// stored.
			if (stateManager.c.mState > -1) {
				Bundle bundle = stateManager.o();
				savedState = bundle != null ? new Fragment.l(bundle) : null;
			} else {
				savedState = null;
			}
		} else {
			savedState = null;
		}
		// The slot is overwritten even with null, so earlier saved state for this position is
		// dropped.
		this.f.set(position, savedState);
		this.g.set(position, null);
		this.e.f(fragment);
		// Clears the reference if it points at the fragment being removed.
		if (fragment.equals(this.h)) { this.h = null; }
    }

	@Override
	public boolean e(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int c() {
		return 4;
	}

	@Override
	public Parcelable h() {
		return null;
	}
}
