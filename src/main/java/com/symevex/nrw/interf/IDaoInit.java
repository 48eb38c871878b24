/*
 * Declares one no-argument method, DaoInit, with no return value.
 */
package com.symevex.nrw.interf;

public interface IDaoInit {
    public void DaoInit();
}
