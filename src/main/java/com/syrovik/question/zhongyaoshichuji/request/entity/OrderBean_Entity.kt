package com.syrovik.question.zhongyaoshichuji.request.entity

import java.io.Serializable

/**
 * 订单参数
 */
data class OrderBean_Entity(
    var orderNo: String = "",              //订单号
    var orderDate: String = "",              //订单时间
    var orderTitle: String = "",              //订单标题
    var id: String = "",
    var appCode: String = "",              //app 编码
    var versionNo: String = "",              //版本编码
    var pageNo: String = "",              //当前页码
    var sizePerPage: String = "",              //每页数量
    var sortDirection: String = "",
    var sortFields: String = "",
    var sort: String = "",
    var order: String = "",
    var pageNumber: String = "",
    var isPager: String = "",
    var userId: String = "",                 //用户Id
    var operateNo: String = "",
    var amount: String = "",                 //金额
    var typeCode: String = "",
    var status: Int = 0,
    var payType: String = "",                 //支付渠道
    var payNo: String = "",                 //支付订单号
    var payAmount: String = "",
    var activateCode: String = "",                 //激活码
    var payDate: String = "",
    var page: String = "", //页面
    var limit: String = "",
    var channelNo: String = "",                 //渠道编码
    var alipayInfo: String = "",                 // 支付宝信息
    var orderType: String = "",                 // 订单类型
    var isAdtsh: String = "",
    var parentId: String = "",
    var parentDesc: String = "",
    var couponId: String = "",
    var addressId: String = "",
    var addressDto: String = "",
    var orderIcon: String = "",
    var vipMonth: String = "" //购买vip 时间
) : Serializable
