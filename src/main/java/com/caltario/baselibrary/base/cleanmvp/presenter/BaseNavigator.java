/*
 * Empty base type that serves as the navigator type bound in BaseMvpActivity.
 */
package com.caltario.baselibrary.base.cleanmvp.presenter;

public abstract class BaseNavigator {
}
