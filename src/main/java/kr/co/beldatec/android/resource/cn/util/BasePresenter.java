/*
 * Declares no methods, and the search presenter does not implement it.
 */
package kr.co.beldatec.android.resource.cn.util;

public interface BasePresenter {

}
