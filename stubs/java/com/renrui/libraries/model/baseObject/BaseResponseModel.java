/* Replacement for the unserved com.renrui.libraries library (stubs/): base class of the app's response models. */
package com.renrui.libraries.model.baseObject;

public class BaseResponseModel {
}
