/*
 * Runs each activity that answers the app's main launcher intent under Robolectric, one after
 * another, and prints its view tree and the activities it starts. launch finds the entries through
 * the package manager, builds and sets up each activity, and hands its content view to print,
 * which walks the tree depth first with growing indentation.
 */
package com.symevel.popfunny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvodex.paymentcenter.business.user.UserDataBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): launches each launcher entry of the manifest under Robolectric,
 * as Android would, and prints what its screen shows and which screen it opens next.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
            Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume. The copied intent keeps
            // the main action and launcher category but names this class as its component.
            Activity activity = Robolectric.buildActivity(type, new Intent(main).setClass(app, type)).setup().get();
            System.out.println("== " + entry.loadLabel(pm) + " (" + type.getName() + ")");
            print(activity.findViewById(android.R.id.content), "  ");
            UserDataBizTest.drain();
            // getNextStartedActivity removes each intent it returns, so if two screens were
            // started the loop prints two lines and then stops on null.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("  opens " + next.getComponent().getClassName());
            }
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // The entry name is the short id, for example title for R.id.title.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // Subclasses such as Button and EditText also take this branch, so they print text and
        // hint rather than content description.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
