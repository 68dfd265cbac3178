/*
 * Stand-in for the messenger core's UItem (a row of the universal list) under its obfuscated name:
 * I and J are the row's objects, j hides its divider; A0 makes a row of a factory's type. a_2 is
 * UItemFactory: a row type with its own view, registered once by setup.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

import java.util.HashMap;

public class sU {

    public Object I;
    public Object J;
    public boolean j;
    public int viewType;

    public static sU A0(Class<? extends a_2> factoryClass) {
        sU item = new sU();
        item.viewType = a_2.of(factoryClass).viewType;
        return item;
    }

    public abstract static class a_2 {
        private static final HashMap<Class<?>, a_2> byClass = new HashMap<>();
        private static final HashMap<Integer, a_2> byType = new HashMap<>();
        private static int nextType = 10_000;
        int viewType;

        public static void setup(a_2 factory) {
            if (!byClass.containsKey(factory.getClass())) {
                factory.viewType = nextType++;
                byClass.put(factory.getClass(), factory);
                byType.put(factory.viewType, factory);
            }
        }

        /** The registered factory; its class is initialized (which registers it) if need be. */
        static a_2 of(Class<? extends a_2> factoryClass) {
            if (!byClass.containsKey(factoryClass)) {
                try {
                    Class.forName(factoryClass.getName(), true, factoryClass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return byClass.get(factoryClass);
        }

        static a_2 ofType(int viewType) {
            return byType.get(viewType);
        }

        public abstract View createView(Context context, mG listView, int currentAccount, int type, Theme.ResourcesProvider resourcesProvider);

        public void bindView(View view, sU item, boolean divider, GU adapter, RU listView) {
        }

        /** Whether two rows show the same thing (an update then keeps the row). */
        public boolean equals(sU a, sU b) {
            return a.I == b.I;
        }
    }
}
