/*
 * Wraps a framework PopupMenu: a() gives its inflater and b() shows it. An item click goes to
 * listener d, and counts as not handled while d is null.
 */
package a.b.e.f;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** Stand-in for the support library's popup menu, handed on to the framework's PopupMenu. */
public class M {

    public final PopupMenu popup;
    public final Menu b;
    public b_2 d;

    public M(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        b = popup.getMenu();
        popup.setOnMenuItemClickListener(item -> d != null && d.onMenuItemClick(item));
    }

    public MenuInflater a() {
        return popup.getMenuInflater();
    }

    public void b() {
        popup.show();
    }

    public interface b_2 {
        boolean onMenuItemClick(MenuItem item);
    }
}
