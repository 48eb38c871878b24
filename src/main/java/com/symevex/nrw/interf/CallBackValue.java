/*
 * Lets an implementer receive a fragment's current position through sendShare.
 */
package com.symevex.nrw.interf;

public interface CallBackValue {

    /**
     * 传值方法
     * @param curFragmentPos
     */
	public void sendShare(int curFragmentPos);
}
