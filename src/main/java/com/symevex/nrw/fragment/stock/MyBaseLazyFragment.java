/*
 * Adds to LibraryLazyFragment a dataRefresh hook that subclasses may override.
 */
package com.symevex.nrw.fragment.stock;

import com.symevex.base.LibraryLazyFragment;

public abstract class MyBaseLazyFragment extends LibraryLazyFragment{

	public void dataRefresh() {
	}
}
