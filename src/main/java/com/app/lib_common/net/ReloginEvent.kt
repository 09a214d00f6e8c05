/*
 * Declares an empty class with no fields or methods, so its type alone carries meaning.
 */
package com.app.lib_common.net

class ReloginEvent
