/*
 * Stand-in for the messenger core's RecyclerListView under its obfuscated name: v_2 is its
 * SelectionAdapter, k_2 its Holder and o_2 its OnItemClickListener (a is onItemClick).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

public class mG extends RecyclerListView {

    public interface o_2 {
        void a(View view, int position);
    }

    public abstract static class v_2 extends SelectionAdapter {
    }

    public static class k_2 extends Holder {
        public k_2(View itemView) {
            super(itemView);
        }
    }

    public mG(Context context) {
        super(context);
    }

    public void setOnItemClickListener(o_2 listener) {
        setOnItemClickListener(listener == null ? null : (OnItemClickListener) listener::a);
    }
}
