/*
 * Base for the singleton service controllers. It keeps one instance per subclass in a static
 * registry, creates each through the subclass's private no-arg constructor by reflection, and
 * records the latest request future in a static shared by all subclasses. Result callbacks are
 * re-posted through a Handler to the thread that built the controller, where a failure code of 201
 * opens the login screen with a toast instead of reaching the listener. init must supply a Context
 * before that redirect or isOpenNetwork can use one.
 */
package com.jalvetix.smeclient.control;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.Toast;

import com.jalvetix.core.Controller;
import com.jalvetix.core.ControllerListener;
import com.jalvetix.core.Response;
import com.jalvetix.core.Service;
import com.jalvetix.smeclient.user.LoginActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class SmeController extends Controller {

    /**
     * Shared by every controller and null until init is called.
     */
    protected static Context context;

    /**
     * One slot for all subclasses: each call overwrites it, so cancelLastTask can reach only the
     * most recent request.
     */
    protected static Future<?> lastTask;

    /**
     * Keyed by concrete subclass and filled lazily by getInstance.
     */
    private static Map<Class<? extends SmeController>, SmeController> registry =
            new HashMap<Class<? extends SmeController>, SmeController>();

    private Handler mHandler;

    SmeController(Service service) {
        super(service);
        // A no-arg Handler binds to the Looper of the constructing thread, usually the one that
        // first loads the subclass. The callbacks below run there, and construction throws if that
        // thread has no Looper.
        mHandler = new Handler();
    }

    public static void init(Context context) {
        SmeController.context = context;
    }

    /**
     * Gets an instance of the given {@code SmeController} subtype. SmeControllers are singletons.
     * <p />
     * Implementor note: Non-subtypes should not be passed to this method, otherwise a runtime
     * exception may occur.
     * 
     * @param controllerType the type token of the desired instance
     * @return the singleton instance, or null if it could not be created
     */
    public static SmeController getInstance(Class<? extends SmeController> controllerType) {

        // Returns a cached instance without touching reflection.
        SmeController instance = registry.get(controllerType);

        if (instance == null) {
            try {
                // The no-arg lookup finds the subclasses' private constructors; setAccessible lets
                // newInstance call them from here.
                Constructor<? extends SmeController> constructor =
                        controllerType.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // A null result is stored as well, but registry.get then returns null again, so the
            // next call retries creation.
            registry.put(controllerType, instance);
        }

        return instance;
    }

    public static void cancelLastTask() {
        if (lastTask != null) {
            // cancel(true) may interrupt a running task; clearing the field makes a second call do
            // nothing.
            lastTask.cancel(true);
            lastTask = null;
        }
    }

    @Override
    protected void succeed(final ControllerListener listener, final Response response) {
        // Posting moves the listener call onto the Handler's thread; with a null listener the
        // result is dropped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.succeed(response);
                }
            }
        });
    }

    @Override
    protected void fail(final ControllerListener listener, final int code, final String message,
            final Response response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 201 is handled here for all controllers, and the listener is not told.
                // NEW_TASK allows starting from a non-activity Context, and CLEAR_TASK clears the
                // activities already in that task before the login screen opens.
                if (code == 201) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    Toast.makeText(context, "已超时，请重新登录", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.fail(code, message, response);
                }
            }
        });
    }

    @Override
    protected void occurException(final ControllerListener listener, final Exception exception) {
        // Forwards the exception unchanged; unlike fail, no case is singled out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.occurException(exception);
                }
            }
        });
    }

    /**
     * Returns false before init and false when there is no active network; otherwise returns
     * NetworkInfo.isAvailable.
     */
    public static boolean isOpenNetwork() {
        if (context != null) {
            ConnectivityManager connManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager.getActiveNetworkInfo() != null) {
                return connManager
                        .getActiveNetworkInfo()
                        .isAvailable();
            }
        }
        return false;
    }
}
