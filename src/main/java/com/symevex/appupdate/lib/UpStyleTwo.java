package com.symevex.appupdate.lib;

/**
 * The update offer without "later": the only way on is to download the new version.
 */
public class UpStyleTwo extends UpStyleOne {
    {
        force = true;
    }
}
