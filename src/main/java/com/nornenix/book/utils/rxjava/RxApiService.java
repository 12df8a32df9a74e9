/*
 * Retrofit interface for the account endpoints: each method POSTs its dto as the request body and
 * returns an RxJava Observable of the wrapped response. Login and register send the same
 * RegisterUserDto, and only login returns data, a LoginVO inside DataResponse.
 */
package com.nornenix.book.utils.rxjava;

import com.xxoo.net.net.ApiResponse;
import com.xxoo.net.net.DataResponse;
import com.xxoo.net.net.common.dto.DeleteUserBySelfDto;
import com.xxoo.net.net.common.dto.RegisterUserDto;
import com.xxoo.net.net.common.vo.LoginVO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account requests through RetrofitUtils (base address from APIConfig).
 */
public interface RxApiService {

    /**
     * The paths have no leading slash, so Retrofit appends them to any path in the base URL
     * instead of replacing it.
     */
    @POST("api/user/login")
    Observable<DataResponse<LoginVO>> login(@Body RegisterUserDto dto);

    @POST("api/user/register")
    Observable<ApiResponse> register(@Body RegisterUserDto dto);

    @POST("api/user/deleteUserBySelf")
    Observable<ApiResponse> deleteUserBySelf(@Body DeleteUserBySelfDto dto);
}
