/*
 * Stand-in for the shared library's FileProvider (the library is not served): the support library's
 * FileProvider under the library's own name, so the library can declare its own provider.
 */
package com.quamedex.bases.android;

public class FileProvider extends android.support.v4.content.FileProvider {
}
