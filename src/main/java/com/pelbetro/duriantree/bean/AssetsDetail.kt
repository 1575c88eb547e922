/*
 * Holds the full detail record of one asset listing in a single data class: product and loan
 * figures, parties, location, auction timing and bid counts, consultant data, and lists of images,
 * price records, intentions, auction records and disposal steps. Most properties are read-only and
 * required, while nullable ones may be absent. The four trailing properties have defaults, so
 * callers may omit them. Six properties are vars (endingTime, isRemind and the four trailing ones)
 * and can be changed in place after construction.
 */
package com.pelbetro.duriantree.bean

/**
 * As a data class, its equals, hashCode, toString and copy are generated from every constructor
 * property, including the vars, so setting endingTime or isRemind changes the instance's equality
 * and hash; such an instance should not be mutated while it is a key in a hash-based set or map.
 * bearnings, searnings and dearnings are typed Any, so readers must check or cast them before use.
 * If omitted, lawOfficeName is null, lawOfficeIcon and lawyerName are empty strings, and
 * applyHidden is 0.
 */
data class AssetsDetail(val productType: Int,
                        val productName: String,
                        val levelName: String?,
                        val guidancePrice: String,
                        val loanClose: String,
                        val onlookersNumber: Int,
                        val followNumber: Int,
                        val phone: String,
                        val typeName: String,
                        val productCode: String,
                        val loanPrincipal: String,
                        val loanInterest: String,
                        val implementation: String,
                        val obligorName: String,
                        val obligorAddress: String,
                        val guarantorName: String,
                        val guarantorAddress: String,
                        val loanExplain: String?,
                        val provinceName: String,
                        val cityName: String?,
                        val areaName: String,
                        val announcement:String?,
                        val notice:String?,
                        val auctionStatus:Int,
                        val startingTime:Long,
                        var endingTime:Long,
                        val outMoneyCount:Int,
                        val holdUserId:Int,
                        val startingAmount:String,
                        val auctionVersion:Int,//拍卖版本
                        val bond:String,
                        val cycle:Int,
                        val priceIncreaseRange:String,
                        val priceIncreaseTime:String,
                        val closingBalance:Int,//收尾尾数
                        val intentionCount:Int,//意向书数量
                        val numberOfApplicants:Int,//报名人数
                        val numberOfBidders:Int,//投标人数
                        val auctionRecordCount:Int,//投标次数
                        val assetsOrderVo:AssetsOrderVo?,
                        val isBeat:Int,//是否被超越
                        val delayedCount:Int,//是否被顺延
                        val isFollow:Int,//是否被关注过
                        var isRemind:Int,//是否提醒过
                        val litigation:String,//诉讼管辖地
                        val balanceEndTime:Long,//尾款支付期限
                        val maxMoney:String,//当前最高价格
                        val isOutMoney:Int,//是否出价
                        val staffSignUp:Int,//是否报名
                        val assetsImgList:List<AssetsImg>?,
                        val priceRecordList: List<PriceRecord>,
                        val introductionAnnexList:List<AssetsImg>?,
                        val videoList:List<AssetsImg>,
                        val intentionList: List<Intention>,//意向书金额
                        val authorizeImgList:List<AssetsImg>?,
                        val authorizeImgText:String?,
                        val auctionRecordList: List<AuctionRecord>?,
                        val consultantId:Int,
                        val projectType:Int,
                        val breachContract:Int,//违约金（信用类）
                        val delayInterest:Int,//逾期利息（信用类）
                        val subsequentInterest:Int,
                        val consultantAvatar:String?,
                        val consultantName:String,
                        val consultantInstructions:String?,
                        val consultantPhone:String,
                        val serviceRelation:List<Tank>?,
                        val signCount:String,
                        val signType:String,//报名的状态
                        val bearnings:Any,//拍卖金额
                        val searnings:Any,//商议金额
                        val dearnings:Any,//定价金额
                        val nowTime:Long,
                        val productShortName:String,
                        val liveImg:String,
                        val liveUrl:String,
                        val membershipPrice:String,
                        val mapStatus:Int,//是否展示地图
                        val detailAddress:String,//详细地址
                        val longitude:Double,//经度
                        val latitude:Double,//纬度
                        val collateralRp:String?,//强制托收
                        val disposalStepList:List<DisposalStep>?,//处置进展
                        var lawOfficeName:String? = null,
                        var lawOfficeIcon:String? = "",
                        var lawyerName:String? = "",
                        var applyHidden:Int? = 0
) {


}
