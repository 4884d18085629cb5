package com.elvara.movie.model.exception

import okhttp3.Response

/**
 * 网页请求返回非2xx状态码
 */
class OKHttpException(val response: Response) : Exception("HTTP ${response.code} ${response.request.url}")
