// Stand-in for the Genius Scan SDK ScanConfiguration: the fields the app sets before a scan.
package com.geniusscansdk.scanflow;

public class ScanConfiguration {
    public int highlightColor;
    public boolean multiPage;
    public int jpegQuality;
    public boolean isretake;
}
