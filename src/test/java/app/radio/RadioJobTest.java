/*
 * Opens an issue's radio the way the app does and checks that the radio service's session
 * controller loads the issue's programme and starts playing its first article.
 * installSessionRouter swaps the device's media session service for reflective proxies, so a
 * controller's calls reach the session's callback. listenTo waits for registration, installs that
 * router and a one-minute audio length, opens the issue through the navigator, then reads the
 * service's private session connector. Other job tests call installSessionRouter before they open
 * a radio.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.media.session.MediaSessionManager;


import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.di3.PressReaderApp;
import app.mediaplayer.MediaSessionController;
import app.playback.AudioPlayer;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.navigation.Navigator;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.oem.AppTestRunner;
import com.evsanor.pressreader.android.oem.StandInServerRule;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.ServiceHost;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

@RunWith(AppTestRunner.class)
@Config(application = App.class, shadows = ServiceHost.class)
public class RadioJobTest {
    @Rule
    public final StandInServerRule serverRule = new StandInServerRule();

    /**
     * The device's media session service: a controller's transport calls and commands reach the
     * session's callback, as the system routes them (Robolectric's own service answers nothing).
     */
    public static void installSessionRouter() throws Exception {
        ClassLoader loader = RadioJobTest.class.getClassLoader();
        // The session interfaces are loaded by name, so a missing one ends the call with
        // ClassNotFoundException.
        Class<?> manager = Class.forName("android.media.session.ISessionManager");
        Class<?> session = Class.forName("android.media.session.ISession");
        Class<?> controller = Class.forName("android.media.session.ISessionController");
        Class<?> callback = Class.forName("android.media.session.ISessionCallback");
        // The manager answers only createSession; any other call gets null, or false or zero
        // through proxy when the method returns a primitive.
        Object router = proxy(loader, manager, (name, args) -> {
                        if (!name.equals("createSession")) {
                return null;
            }
            Object sessionCallback = null;
            // The callback is found by its type, not its position; if none matches, target stays
            // null, and if several match, the last one wins.
            for (Object arg : args) {
                if (callback.isInstance(arg)) {
                    sessionCallback = arg;
                }
            }
            Object target = sessionCallback;
            Object sessionController = proxy(loader, controller, (call, callArgs) -> {
                                // Turns the controller's call name into the callback's event name:
                                // "sendCommand" loses "send" and becomes "onCommand", and "play"
                                // becomes "onPlay".
                                String event = "on" + Character.toUpperCase(call.replaceFirst("^send", "").charAt(0)) + call.replaceFirst("^send", "").substring(1);
                for (Method method : callback.getMethods()) {
                    // A callback method takes two more parameters than the controller call. A
                    // three-argument call becomes five arguments [a0, 0, uid, a1, a2]: the first
                    // argument stays first, then a zero and this process's uid are inserted. Calls
                    // without arguments have null callArgs and are never routed.
                    if (method.getName().equals(event) && callArgs != null && method.getParameterCount() == callArgs.length + 2) {
                        Object[] routed = new Object[callArgs.length + 2];
                        routed[0] = callArgs[0];
                        routed[1] = 0;
                        routed[2] = android.os.Process.myUid();
                        System.arraycopy(callArgs, 1, routed, 3, callArgs.length - 1);
                        method.invoke(target, routed);
                    }
                }
                return null;
            });
            // The session hands out the shared controller proxy for getController and nothing
            // else.
            return proxy(loader, session, (call, callArgs) -> call.equals("getController") ? sessionController : null);
        });
        ShadowServiceManager.addBinderService("media_session", (Class) manager, (IInterface) router);
        // Registering the binder alone would miss a MediaSessionManager that already exists, so
        // its mService field is pointed at the router too.
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getSystemService(MediaSessionManager.class), "mService", router);
    }

    interface Calls {
        Object call(String name, Object[] args) throws Exception;
    }

    /**
     * Each proxy gets its own Binder for asBinder. Object's methods are answered here: equals by
     * identity, hashCode by identity hash, and toString with the interface name.
     */
    private static Object proxy(ClassLoader loader, Class<?> type, Calls calls) {
        Binder binder = new Binder();
        return Proxy.newProxyInstance(loader, new Class<?>[]{type}, (self, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return binder;
            }
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getName();
            }
            Object value = calls.call(method.getName(), args);
            Class<?> returns = method.getReturnType();
            // Returning null for a primitive result would fail on unboxing, so false, 0L, 0f or
            // int 0 is returned instead.
            if (value == null && returns.isPrimitive() && returns != void.class) {
                return returns == boolean.class ? Boolean.FALSE : returns == long.class ? (Object) 0L : returns == float.class ? (Object) 0f : (Object) 0;
            }
            return value;
        });
    }

    /**
     * Polls at most 200 times with 50 ms sleeps and returns quietly on timeout, leaving the
     * caller's next step to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Opens the radio screen for an issue the app's way and returns the radio service's session controller. */
    private MediaSessionController listenTo(String cid, String date) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Registered with this server.
        waitFor(() -> PressReaderApp.getInstance().getRouter().getDefaultService() != null && !serverRule.server.accounts.activations.isEmpty());
        // The router must be in place before the radio opens so the service's session is created
        // through it.
        installSessionRouter();
        // The device's player: every article's audio lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        Navigator navigator = PressReaderApp.getInstance().getNavigator();
        Bundle args = navigator.createIssueArgs(null, cid, date,
                PressReaderApp.getInstance().getRouter().getDefaultService().getName(), false);
        navigator.openAddedFragment(Navigator.getCurrentFragment(main), args, -1);
        Field connector = RadioService.class.getDeclaredField("sessionConnector");
        connector.setAccessible(true);
        waitFor(() -> ServiceHost.service(RadioService.class) != null);
        // The session connector is private, so it is read by reflection once the service exists.
        MediaSessionController controller = (MediaSessionController) connector.get(ServiceHost.service(RadioService.class));
        // Returns only after a track and the item's sections have loaded, or after waitFor's
        // limit.
        waitFor(() -> controller.currentTrack != null && controller.currentItem.getSections() != null);
        return controller;
    }

    @Test
    public void playsTheIssuesProgrammeFromTheFirstArticle() throws Exception {
        // The date is passed in yyyyMMdd form, here 15 December 2026.
        MediaSessionController controller = listenTo("rd01", "20261215");

        List<ArticleGroup> sections = controller.currentItem.getSections();
        assertEquals(2, sections.size());
        assertEquals("News", sections.get(0).title);
        assertEquals("Local team wins the cup", ((Article) sections.get(1).articles.get(0)).title);
        AudioPlayer player = (AudioPlayer) controller.player;
        assertEquals("Council approves new library", player.article.title);
        assertTrue(player.article.audioUrl.endsWith("articleId=1201"));
        // The media player's data source must equal what Robolectric derives from the first
        // article's audio URL.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(player.article.audioUrl)),
                shadowOf(player.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mediaPlayer).getState());
    }
}
