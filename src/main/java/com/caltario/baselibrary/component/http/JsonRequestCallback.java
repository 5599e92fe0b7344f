/*
 * Typed callback whose result type is read from the subclass's generic superclass, for JSON
 * parsing.
 */
package com.caltario.baselibrary.component.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 回调在主线程，应答 JSON 解析为 T（由匿名子类的泛型参数得出）
 */
public abstract class JsonRequestCallback<T> {

    Type getResultType() {
        // Needs a direct subclass with a concrete argument, e.g. new
        // JsonRequestCallback<User>(){}; otherwise the cast fails.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(Throwable error);
}
