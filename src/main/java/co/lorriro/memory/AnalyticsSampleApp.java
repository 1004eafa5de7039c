/*
 * Application subclass with no members, using only inherited behaviour.
 */
package co.lorriro.memory;

import android.app.Application;

public class AnalyticsSampleApp extends Application {
}
