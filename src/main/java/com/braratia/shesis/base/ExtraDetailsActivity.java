package com.braratia.shesis.base;

/**
 * A header screen that loads its data in pages: the subclass loads a page in doLoading and calls
 * loadSuccess when it has arrived.
 */
public class ExtraDetailsActivity extends ExtraActivity {

	/** Loads page (1 = first). */
	public void doLoading(int page) {
	}

	/** The page has arrived: the progress, if any, goes. */
	public void loadSuccess() {
		hideProgress();
	}
}
