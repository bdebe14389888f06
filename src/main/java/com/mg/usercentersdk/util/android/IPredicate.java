/*
 * A single test method that AndroidUtil.removeChildren calls on each child view.
 */
package com.mg.usercentersdk.util.android;

public interface IPredicate<T> {
    boolean test(T t);
}
