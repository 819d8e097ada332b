/*
 * Wraps single FragmentTransaction operations. Each method opens a transaction, applies custom
 * animations only when exactly four resource ids are given, performs one add, attach, detach,
 * show, hide, remove or replace, and commits. addFragment commits with state loss allowed. Every
 * other method uses commit, which throws if called after the host has saved its state.
 */
package com.xj.commercial.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment,
                                   int containerViewId, String fragmentTag, boolean isAddToBackStack, int[] animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The four ids go in the order enter, exit, pop enter, pop exit. A null array, or one of
        // any other length, means no animation.
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        fragmentTransaction.add(containerViewId, fragment, fragmentTag);
        if (isAddToBackStack) {
            // Pressing Back pops this unnamed entry and reverses the add.
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState, at the cost of losing
        // the change if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void attachFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // With varargs, a call that passes no ids sends an empty array, so no animation is set.
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        fragmentTransaction.attach(fragment);
        fragmentTransaction.commit();
    }

    public static void detachFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Detach destroys the fragment's view but keeps the fragment in the manager, so
        // attachFragment can bring it back.
        fragmentTransaction.detach(fragment);
        fragmentTransaction.commit();
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Hide only changes visibility; the fragment and its view stay alive.
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
        // Also pops the top back stack entry, asynchronously, whether or not it belongs to this
        // removal. With an empty stack the pop does nothing.
        fragmentManager.popBackStack();
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerViewId,
                                       boolean isAddToBackStack, int... animationId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != null && animationId.length == 4) {
            fragmentTransaction.setCustomAnimations(animationId[0], animationId[1], animationId[2], animationId[3]);
        }
        // Replace removes every fragment in the container before adding this one.
        fragmentTransaction.replace(containerViewId, fragment);
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
