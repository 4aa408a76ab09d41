/*
 * Starts the AiServiceStandIn HTTP server on the port of the app's ai_service_url string, with
 * 3000 ms processing. It then launches the activity the package manager resolves for the app's
 * launcher intent. Finally it prints the application class, the activity class and every non-empty
 * text on the visible screen. The server is stopped in a finally block whether or not the launch
 * throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on the Robolectric host (README): boots the manifest's Application, sends the
 * launcher intent, and prints what the screen shows. Run by name only (mvn ... -Dtest=StartApp);
 * it is not one of the tests.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the AI service stand-in (stubs/aiserver) on the address of the setting ai_service_url
        aiserver.AiServiceStandIn aiService = aiserver.AiServiceStandIn.startAt(
                RuntimeEnvironment.getApplication().getString(com.dalvenor.gemplayer.R.string.ai_service_url), 3000);
        try {
            launch();
        } finally {
            aiService.stop();
        }
    }

    private void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity from the manifest that Robolectric parsed.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Makes the intent explicit, naming the resolved component as Android would when launching
        // it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Runs work that the activity's start posted to the main looper before the screen is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName()
                + " started; screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
