package com.garnorio.app.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

@Suppress("ktlint")
@JvmField
val `ComposableSingletonsAboutScreenKt$lambda$4`: @Composable ColumnScope.() -> Unit = {
    FunGuideItem(
        title = "1. 登录",
        desc = "• 输入账号和密码登录系统，支持记住密码\n" +
            "• 登录后自动连接 MQTT 消息推送服务，新订单语音播报\n" +
            "• 不同角色自动进入对应功能界面",
    )
    FunGuideItem(
        title = "2. 底部导航栏",
        desc = "• 点击图标切换页面，带淡入淡出+滑动转场动画\n" +
            "• 在导航栏区域左右滑动也可切换页面，首尾循环（最左滑到最右，反之亦然）",
    )
    FunGuideItem(
        title = "3. 抢单大厅",
        desc = "• 查看待接订单列表，点击「立即抢单」抢单\n" +
            "• 抢单后自动跳转「我的订单」Tab\n" +
            "• 下拉刷新获取最新订单",
    )
    FunGuideItem(
        title = "4. 我的订单",
        desc = "• Tab 切换：全部 / 待取脏衣 / 洗涤中 / 待存净衣 / 待取净衣 / 已完成\n" +
            "• Tab 支持左右滑动切换，下拉刷新\n" +
            "• 长按订单卡片进入批量选中模式，选中后背景变浅蓝\n" +
            "• 批量选中后底部上拉操作卡片：取消选中、批量修改状态、批量转单\n" +
            "• 批量修改状态前自动校验所选订单状态是否一致，不一致时弹出提示\n" +
            "• 批量转单逐个调用接口，同步等待，上一个完成后才转下一个\n" +
            "• 单个订单操作：拍照上传、件数上报、修改状态、转单\n" +
            "• 右上角扫一扫图标进入查房功能",
    )
    FunGuideItem(
        title = "5. 超件上报",
        desc = "• 在订单卡片上点击「件数」按钮弹出输入框\n" +
            "• 输入实际件数提交，后台记录超件信息\n" +
            "• 仅在待取脏衣/洗涤中/待存净衣/待取净衣状态下可用",
    )
    FunGuideItem(
        title = "6. 扫码查房",
        desc = "• 支持扫描袋码自动识别\n" +
            "• 右上角编辑图标可切换为手动输入条码模式\n" +
            "• 输入后按键盘 Done 键查询，显示对应房间号和订单信息",
    )
    FunGuideItem(
        title = "7. 房间管理（前台）",
        desc = "• 查看房间列表，自动滚动加载更多（每页 10 条）\n" +
            "• 展开房间查看未绑订单，可扫码或手动输入袋码绑定\n" +
            "• 10 秒自动静默刷新，数据不变不更新 UI",
    )
    FunGuideItem(
        title = "8. 存衣确认（前台）",
        desc = "• 查看待存衣订单列表\n" +
            "• 点击「确认存衣」将订单状态改为「待取脏衣」",
    )
    FunGuideItem(
        title = "9. 开通权限（前台）",
        desc = "• 为客人开通洗衣权限，选择套餐\n" +
            "• 输入客人手机号，每权限默认使用 1 次\n" +
            "• 套餐默认选中上次选择的（本地持久化）",
    )
    FunGuideItem(
        title = "10. 账户管理（管理员）",
        desc = "• 查看账户余额\n" +
            "• 充值记录：日期筛选、状态筛选（全部/待支付/已支付/已退款），底部上拉卡片",
    )
    FunGuideItem(
        title = "11. 消费明细（管理员）",
        desc = "• 查询消费流水，支持开始/结束日期筛选、订单号筛选\n" +
            "• 不输入订单号时正常查询所有记录\n" +
            "• 底部上拉箭头呼出筛选卡片，查询后自动收起",
    )
    FunGuideItem(
        title = "12. 数据统计（管理员）",
        desc = "• 总金额大卡片 + 三小卡片（今日/本月/总单数）\n" +
            "• 维度切换（按日/按月）筛选图表数据\n" +
            "• 筛选卡片固定在底部",
    )
    FunGuideItem(
        title = "13. 客人列表（前台）",
        desc = "• 查看酒店入住客人列表\n" +
            "• 顶部固定显示「共 X 条记录」\n" +
            "• 下拉刷新",
    )
    FunGuideItem(
        title = "14. 个人中心",
        desc = "• 查看个人信息（姓名、角色、酒店）\n" +
            "• 底部显示当前版本号\n" +
            "• 设置、帮助与反馈、关于入口\n" +
            "• 退出登录",
    )
    FunGuideItem(
        title = "15. 设置",
        desc = "• IP 地址与端口配置\n" +
            "• 语音播报开关\n" +
            "• MQTT 连接配置",
    )
    FunGuideItem(
        title = "16. 帮助与反馈",
        desc = "• 输入问题描述并提交\n" +
            "• 支持拍照或从相册选取照片附加说明\n" +
            "• 提交后本地保存记录",
    )
}
