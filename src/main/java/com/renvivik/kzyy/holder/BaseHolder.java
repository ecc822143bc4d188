/*
 * Base for view holders: the constructor builds the root view through the subclass's initView, and
 * setData stores the item and then calls refreshView, which reads it back through getData.
 */
package com.renvivik.kzyy.holder;

import android.view.View;

public abstract class BaseHolder<T>
{
    /**
     * 根布局>最终的数据呈现view
     */
    private View mView;
    /**
     * 封装的任意类型的数据 用来绑定布局
     */
    private T mData;

    /**
     * 构造方法 初始化view
     */
    public BaseHolder()
    {
        // This runs before subclass field initializers, so a field set in initView must not have
        // an initializer of its own.
        mView = initView();
        // 给view设置tag 将holder绑定到view 方便复用
        mView.setTag(this);
    }

    public void setData(T data)
    {
        this.mData = data;
        // 绑定数据的时候 调用刷新数据的方法
        refreshView();
    }

    public T getData()
    {
        return mData;
    }

    /**
     * 返回根视图 设计为抽象方法 不同的holder返回不同的根视图
     */
    public abstract View initView();

    public View getRootView()
    {
        return mView;
    }

    /**
     * 根据数据刷新根布局
     */
    public abstract void refreshView();

}
