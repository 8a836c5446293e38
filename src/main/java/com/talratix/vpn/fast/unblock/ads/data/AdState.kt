package com.talratix.vpn.fast.unblock.ads.data

/**
 * Lifecycle states of one ad slot, including the cap-reached state.
 */
enum class AdState {
    AdIsLoading,//广告是否正在加载
    AdIsClosed,//广告是否已关闭
    AdIsPrepared,//广告是否已准备完毕
    AdIsFailed,//广告是否已加载失败
    AdIsTimeOut,//广告是否已超时
    AdIsLimit,//广告到达限制
}
