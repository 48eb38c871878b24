/*
 * Empty class with no fields or behaviour of its own.
 */
package com.symevex.nrw.webstock.entity;

public class MyObject {
}
