package com.symevex.base;

/**
 * Base of the screens that set their own content view and return a result to their caller.
 */
public class LibraryResultBaseFragmentActiviy extends LibraryBaseFragmentActivity {
}
