/*
 * Feeds the fax history pager four fixed pages, each a new FaxListFragment that receives its tab
 * index as the "position" argument.
 */
package app.fax.listener;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fax.receive.FaxListFragment;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

	public FragmentTabAdapter(FragmentManager fm, String[] tabs) {
		super(fm);
	}

	/** One history page per tab; the page lists the faxes of status position + 1. */
	@Override
	public Fragment getItem(int position) {
		FaxListFragment fragment = new FaxListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches a view only when that view is the fragment's own root view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getCount() {
		// Fixed at four, so getItem receives only positions 0 to 3.
		return 4;
	}

	@Override
	public Parcelable saveState() {
		// Returning null replaces the base class's saved state, so no page state is carried into a
		// later restore.
		return null;
	}
}
