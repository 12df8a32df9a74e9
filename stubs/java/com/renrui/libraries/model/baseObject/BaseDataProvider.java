/* Replacement for the unserved com.renrui.libraries library (stubs/): base class of the app's data models. */
package com.renrui.libraries.model.baseObject;

public class BaseDataProvider {
}
