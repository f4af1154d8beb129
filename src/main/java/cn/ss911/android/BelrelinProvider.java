/*
 * Subclasses FileProvider without changes, giving the app a provider class of its own.
 */
package cn.ss911.android;

import android.support.v4.content.FileProvider;

public class BelrelinProvider extends FileProvider {
}
