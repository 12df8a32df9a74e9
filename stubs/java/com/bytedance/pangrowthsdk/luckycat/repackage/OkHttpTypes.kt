// Stand-in for the unserved reward SDK's relocated OkHttp types (stubs/): the real okhttp3 ones.
package com.bytedance.pangrowthsdk.luckycat.repackage

typealias Request = okhttp3.Request
typealias Response = okhttp3.Response
