/*
 * Builds the fragment for a tab position from 0 to 3 and caches it in a static map, so later calls
 * for that position get the same instance.
 */
package com.renvivik.kzyy.factory;

import com.renvivik.kzyy.fragment.BaseFragment;
import com.renvivik.kzyy.fragment.HealthManagerFragment;
import com.renvivik.kzyy.fragment.HomeFragment;
import com.renvivik.kzyy.fragment.MineFragment;
import com.renvivik.kzyy.fragment.RemindFragment;

import java.util.HashMap;

/**
 * Fragment工厂类
 */
public class FragmentFactory {
    //按需取碎片
    private static HashMap<Integer, BaseFragment> hashMap = new HashMap<>();

    /**
     * 根据一个位置，创建对应Fragment
     */
    public static BaseFragment createFragment(int position) {
        // A cache hit skips creation, so the existing fragment object is reused.
        BaseFragment baseFragment = hashMap.get(position);
        // Any position other than 0 to 3 leaves the fragment null. That null is cached and
        // returned, and the next call for the same position tries again.
        if (null == baseFragment) {
            switch (position) {
                case 0:
                    // 主页碎片
                    baseFragment = new HomeFragment();
                    break;
                case 1:
                    // 提醒碎片
                    baseFragment = new RemindFragment();
                    break;
                case 2:
                    // 健康管理碎片
                    baseFragment = new HealthManagerFragment();
                    break;
                case 3:
                    // 我的碎片
                    baseFragment = new MineFragment();
                    break;

                default:
                    break;
            }
            hashMap.put(position, baseFragment);
        }

        return baseFragment;

    }
}
