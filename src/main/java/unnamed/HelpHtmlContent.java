/*
 * Holds the in-app help as HTML strings in three languages (simplified Chinese, English and
 * traditional Chinese) and hands them out as per-language maps from page index to page text. Field
 * initializers build eighteen strings, six topics per language. The constructor then calls
 * initContent, which files each string in htmlByKey under a topic prefix plus a language suffix
 * and builds one map per language through buildHtmlMap. buildHtmlMap reads htmlByKey, so it must
 * run only after that map is filled. Callers ask getLocalizedHtml for a language and get page
 * indices 100 to 105, with a fallback to the simplified Chinese map when the requested one is
 * judged empty.
 */
package unnamed;

import java.util.HashMap;

/**
 * 需要展示的html格式帮助文字
 * 包括程序使用说明
 */
public class HelpHtmlContent {

    /**
     * Outer key is the language; the inner map goes from page index (100 to 105) to HTML.
     * initContent fills it. The inner maps are the same instances that getLocalizedHtml hands out,
     * so a caller that edits a returned map edits the stored one.
     */
    public HashMap<Language, HashMap<Integer, String>> htmlByLanguage;
    /**
     * Flat lookup from resource key to HTML. Each key is a topic prefix, then "_", then a language
     * suffix, for example "plan_control_html_en". buildHtmlMap relies on these names matching the
     * keys it composes character for character, and a missing key gives a null page rather than an
     * error.
     */
    public HashMap<String, String> htmlByKey;

    /**
     * Simplified Chinese network help, filed as "net_set_html_ch" and so served as page 100 of
     * that language. The img src values are image names, and the English and traditional strings
     * reuse the same names, so one image set serves all three translations. initContent copies
     * this reference at construction, so assigning a new string to the field later does not change
     * the maps until initContent runs again.
     */
    public String netSettingChinese = "<h3>" + "平板/手机网络设置" + "</h3>" +
            "<p>" + "1、打开平板中的“设置”，找到“无线和网络”下的“WLAN”" + "</p>" +
            "<img src='net_set_1'>" +
            "<p>" + "2、点击进入“WLAN”界面，找到前面所设置好的网络直接连接" + "</p>" +
            "<img src='net_set_2'>" +
            "<p>" + "3、"
            + "若需要修改当前平板的网络信息，长按已连接的网络名称，点击“修改网络”，"
            + "将“IP地址”和“网关”修改到与路由器同一网段，"
            + "将“网络前缀长度”修改到与矩阵和拼接处理器一致。"
            + "“网络前缀长度”为16表示255.255.0.0，为24表示255.255.255.0。"
            + "</p>" +
            "<img src='net_set_3'>" +
            "<br>" +
            "<img src='net_set_4'>" +
            "<p>" + "<h3>" + "网络连接" + "</h3>" + "</p>" +
            "<p>" + "安装APP之后，点击图标打开APP进入主界面，设备将进行自动连接，若连接失败，则自动弹出连接界面，如下图,点击图中标出的搜索按钮，" +
            "搜索出当前局域网内在线设备IP，或者手动输入拼接处理器控制卡IP（默认IP为192.168.1.20），点击“确定”即可。或者在主界面右侧点击右上角的圆圈按钮" +
            "（也可以在屏幕右侧向左划），打开如下图所示的功能按钮区域，进入“网络设置”。连接之后同时获取到设备的输入信号和输出信号，回到主界面，在" +
            "屏幕左侧向右划，看到当前设备的输入信号，如图所示。" + "</p>" +
            "<br>" +
            "<img src='net_set_5'>" +
            "<p>" +
            "</p>" +
            "<img src='net_set_6'>";
    /**
     * English counterpart, filed as "net_set_html_en". It keeps the same sequence of headings,
     * paragraphs, breaks and images as the Chinese text, so the six images land in the same places
     * whichever language is shown.
     */
    public String netSettingEnglish = "<h3>" + "Network Setting" + "</h3>" +
            "<p>" + "1、Open Settings on the tablet and go to WLAN under Wireless and Networking." + "</p>" +
            "<img src='net_set_1'>" +
            "<p>" + "2、Tap to go to the WLAN screen and directly connect to the network" + "</p>" +
            "<img src='net_set_2'>" +
            "<p>" + "3、To modify the network information of the current tablet, " +
            "hold down the connected network name and click Modify Network. " +
            "Change IP Address and Gateway to the same network segment as the router, " +
            "and change Network Prefix Length to the same as the matrix and splicing processor.If the value of Network prefix " +
            "length is 16, it means 255.255.0.0. If the value of network Prefix length is 24, " +
            "it means 255.255.255.0." + "</p>" +
            "<img src='net_set_3'>" +
            "<br>" +
            "<img src='net_set_4'>" +
            "<p>" + "<h3>" + "Network connection" + "</h3>" + "</p>" +
            "<p>" + "After installing the APP, click the icon to open the APP and enter the main interface. " +
            "The device will automatically connect. If the connection fails, the interface will pop up automatically, as shown in the picture below." +
            "Click ok.Alternatively, click the circle button in the upper right corner on the right side of the " +
            "home screen (or swipe left on the right side of the screen) to open the function button area as shown in the picture below and enter \"Network Settings\"." +
            "After the connection, the input signal and output signal of the device are obtained at the same time. Return to the main interface " +
            "and swipe right on the left side of the screen to see the input signal of the current device, as shown in the figure." + "</p>" +
            "<br>" +
            "<img src='net_set_5'>" +
            "<p>" +
            "</p>" +
            "<img src='net_set_6'>";
    /**
     * Traditional Chinese version, filed under the "ch_tr" suffix as page 100 of that language.
     * Its markup mirrors the simplified text tag for tag, so a change to the structure of one
     * Chinese variant has to be repeated here to keep them matching.
     */
    public String netSettingTraditional = "<h3>" + "平板/手機網絡設置" + "</h3>" +
            "<p>" + "1、打開平板中的“設置”，找到“無線和網絡”下的“WLAN”" + "</p>" +
            "<img src='net_set_1'>" +
            "<p>" + "2、點擊進入“WLAN”界面，找到前面所設置好的網絡直接連接" + "</p>" +
            "<img src='net_set_2'>" +
            "<p>" + "3、"
            + "若需要修改當前平板的網絡信息，長按已連接的網絡名稱，點擊“修改網絡”，"
            + "將“IP地址”和“網關”修改到與路由器同一網段，"
            + "將“網絡前綴長度”修改到與矩陣和拼接處理器一致。"
            + "“網絡前綴長度”爲16表示255.255.0.0，爲24表示255.255.255.0。"
            + "</p>" +
            "<img src='net_set_3'>" +
            "<br>" +
            "<img src='net_set_4'>" +
            "<p>" + "<h3>" + "網絡連接" + "</h3>" + "</p>" +
            "<p>" + "安裝APP之後，點擊圖標打開APP進入主界面，設備將進行自動連接，若連接失敗，則自動彈出連接界面，如下圖,點擊圖中標出的搜索按鈕，" +
            "搜索出當前局域網內在線設備IP，或者手動輸入拼接處理器控制卡IP（默認IP爲192.168.1.20），點擊“確定”即可。或者在主界面右側點擊右上角的圓圈按鈕" +
            "（也可以在屏幕右側向左劃），打開如下圖所示的功能按鈕區域，進入“網絡設置”。連接之後同時獲取到設備的輸入信號和輸出信號，回到主界面，在" +
            "屏幕左側向右劃，看到當前設備的輸入信號，如圖所示。" + "</p>" +
            "<br>" +
            "<img src='net_set_5'>" +
            "<p>" +
            "</p>" +
            "<img src='net_set_6'>";

    /**
     * Curtain-wall operation help for simplified Chinese, filed as "splice_wall_html_ch" and
     * served as page 101. It carries two images: splice_wall_1 after the gesture list and
     * splice_wall_2 after the coordinate-control paragraph.
     */
    public String spliceWallChinese = "<h3>" + "开窗操作" + "</h3>" +
            "<p>" + "调入信号源：手指长按左侧的信号源，出现黑色阴影之后拖动到幕墙宫格内。" + "</p>" +
            "<p>" + "移动信号源：手指按住一个信号源并移动，可以实现窗口任意位置的移动。" + "</p>" +
            "<p>" + "叠加信号源：在幕墙内移动任意信号源，实现窗口任意叠加。" + "</p>" +
            "<p>" + "改变窗口大小：将手指放在信号源窗口的上下左右边缘位置，可以改变窗口大小，或者双指在窗口内移动可实现快速放大或缩小。" + "</p>" +
            "<p>" + "全屏缩放：双击任一信号源，实现全屏放大，再双击则恢复到之前位置和大小。" + "</p>" +
            "<p>" + "关闭信号源：快速向任意方向滑动窗口，窗口滑出屏幕表示被关闭。" + "</p>" +
            "<p>" + "清空幕墙：点击“清空幕墙”按钮可以删除当前调入的所有信号源。" + "</p>" +
            "<img src='splice_wall_1'>" +
            "<p>" + "<h3>" + "同步数据" + "</h3>" + "</p>" +
            "<p>" + "“同步数据”按钮可获取到当前连接设备的输入信号，输出信号，幕墙大小，开窗信息和预案信息等。" + "</p>" +
            "<p>" + "<h3>" + "网格控制" + "</h3>" + "</p>" +
            "<p>" + "打开“网格控制”按钮，则移动信号源窗口时窗口的大小固定在网格，关闭该按钮，信号源窗口随意改变大小。" + "</p>" +
            "<p>" + "<h3>" + "坐标控制" + "</h3>" + "</p>" +
            "<p>" + "打开“坐标控制”按钮，则主界面中网格按坐标显示位置，如下图所示，关闭该按钮，则按顺序显示位置" + "</p>" +
            "<img src='splice_wall_2'>";
    /**
     * English wall help, filed as "splice_wall_html_en" and served as page 101 of the English map.
     * Its two images sit in the same positions as in the Chinese text.
     */
    public String spliceWallEnglish = "<h3>" + "Window operation" + "</h3>" +
            "<p>" + "Call in signal source: long press the signal source on the left with your finger and drag it to " +
            "the curtain wall after a black shadow appears." + "</p>" +
            "<p>" + "Move signal source: hold down a signal source with your finger and move, you can move any position of the window." + "</p>" +
            "<p>" + "Superposition signal source: move any signal source inside the curtain wall to realize arbitrary superposition of Windows." + "</p>" +
            "<p>" + "Change window size: You can change the window size by placing your finger on the upper, lower, and left edges of the signal source window, " +
            "or move your two fingers in the window to zoom in or out quickly." + "</p>" +
            "<p>" + "Full-screen zoom: Double - click any signal source to zoom in full-screen. Double - click again to restore the previous position and size." + "</p>" +
            "<p>" + "Close signal source: Quickly slide the window in any direction, and the window slides out of the screen to indicate that it is closed." + "</p>" +
            "<p>" + "Empty wall: Click \"Empty wall\" button to delete all the currently called signal sources." + "</p>" +
            "<img src='splice_wall_1'>" +
            "<p>" + "<h3>" + "Synchronous data" + "</h3>" + "</p>" +
            "<p>" + "\"Synchronize Data\" button can obtain the input signal, output signal, " +
            "curtain wall size, window opening information and plan information of the currently connected device." + "</p>" +
            "<p>" + "<h3>" + "Grid control" + "</h3>" + "</p>" +
            "<p>" + "Open the \"Grid Control\" button, the size of the signal source window is fixed in " +
            "the grid when moving it. Close the button, and the size of the signal source window can be changed at will." + "</p>" +
            "<p>" + "<h3>" + "Coordinate control" + "</h3>" + "</p>" +
            "<p>" + "Open the \"Coordinate Control\" button, and the grid will display its position " +
            "according to coordinates in the main interface, as shown below. Close the button, and the grid will display its position in sequence." + "</p>" +
            "<img src='splice_wall_2'>";
    /**
     * Traditional Chinese wall help, filed as "splice_wall_html_ch_tr" and served as page 101 of
     * that map. Its structure and image names match the simplified version.
     */
    public String spliceWallTraditional = "<h3>" + "開窗操作" + "</h3>" +
            "<p>" + "調入信號源：手指長按左側的信號源，出現黑色陰影之後拖動到幕牆宮格內。" + "</p>" +
            "<p>" + "移動信號源：手指按住一個信號源並移動，可以實現窗口任意位置的移動。" + "</p>" +
            "<p>" + "疊加信號源：在幕牆內移動任意信號源，實現窗口任意疊加。" + "</p>" +
            "<p>" + "改變窗口大小：將手指放在信號源窗口的上下左右邊緣位置，可以改變窗口大小，或者雙指在窗口內移動可實現快速放大或縮小。" + "</p>" +
            "<p>" + "全屏縮放：雙擊任一信號源，實現全屏放大，再雙擊則恢復到之前位置和大小。" + "</p>" +
            "<p>" + "關閉信號源：快速向任意方向滑動窗口，窗口滑出屏幕表示被關閉。" + "</p>" +
            "<p>" + "清空幕牆：點擊“清空幕牆”按鈕可以刪除當前調入的所有信號源。" + "</p>" +
            "<img src='splice_wall_1'>" +
            "<p>" + "<h3>" + "同步數據" + "</h3>" + "</p>" +
            "<p>" + "“同步數據”按鈕可獲取到當前連接設備的輸入信號，輸出信號，幕牆大小，開窗信息和預案信息等。" + "</p>" +
            "<p>" + "<h3>" + "網格控制" + "</h3>" + "</p>" +
            "<p>" + "打開“網格控制”按鈕，則移動信號源窗口時窗口的大小固定在網格，關閉該按鈕，信號源窗口隨意改變大小。" + "</p>" +
            "<p>" + "<h3>" + "座標控制" + "</h3>" + "</p>" +
            "<p>" + "打開“座標控制”按鈕，則主界面中網格按座標顯示位置，如下圖所示，關閉該按鈕，則按順序顯示位置" + "</p>" +
            "<img src='splice_wall_2'>";

    /**
     * Simplified Chinese plan-control help, filed as "plan_control_html_ch" and served as page
     * 102. The plan count and cycle times it mentions are only display text; nothing in this class
     * checks or supplies them.
     */
    public String planControlChinese = "<h3>" + "预案控制" + "</h3>" +
            "<p>" + "点击主界面菜单按钮，打开菜单，点击预案控制打开预案控制界面。APP限制保存20条预" +
            "案，每一条往左划，有“移除”“保存”“调用”选项，预案名为高亮，表示已保存" +
            "预案，预案名为灰色，表示未保存预案。" + "</p>" +
            "<p>" + "保存预案：主界面调入信号源后，点击“保存”按钮即可保存一个新的预案。" + "</p>" +
            "<p>" + "调用预案：在已保存的预案上点击“调用”，同时在APP和大屏上调出该预案内容。" + "</p>" +
            "<p>" + "修改名称：在已保存的预案上点击该按钮可修改预案名称。" + "</p>" +
            "<p>" + "移除预案：在已保存的预案上点击“移除”即可删除该预案。" + "</p>" +
            "<p>" + "开始轮循：选中已保存预案后面的圆圈，选择轮循时间，再点击左下角开始轮循按钮即可。" + "</p>" +
            "<p>" + "停止轮循：点击下图中停止轮循按钮，或者退出该界面，都可以停止轮循。" + "</p>" +
            "<p>" + "轮循时间：轮循时间有5秒、10秒、20秒、30秒、60秒、2分钟、5分钟七个选项，默认时间为5秒。" + "</p>" +
            "<img src='plan_control_1'>";
    /**
     * English plan-control help, filed as "plan_control_html_en" and served as page 102. It shows
     * the single image plan_control_1, like the other two languages.
     */
    public String planControlEnglish = "<h3>" + "Plan control" + "</h3>" +
            "<p>" + "Click the menu button on the main interface to open the menu, and click Plan Control to open the plan control interface." +
            "APP limits the saving of 20 plans, and each plan is underlined to the left, with options of \"Delete\", \"save\" and \"call\". " +
            "The plan name is highlighted, indicating that the plan has been saved, and the plan name is gray, " +
            "indicating that the plan has not been saved." + "</p>" +
            "<p>" + "Save plan: click \"Save\" button to save a new plan after the signal source is dialed into the main interface." + "</p>" +
            "<p>" + "Call the plan: Click \"Call\" on the saved plan and call up the content of the plan on the APP and large screen" + "</p>" +
            "<p>" + "Modify name: Click this button on the saved plan to modify the plan name." + "</p>" +
            "<p>" + "Delete plan: Click \"Delete\" on the saved plan to delete it." + "</p>" +
            "<p>" + "Start cycle: select the circle behind the saved plan, select the round time, and then click the button at the lower left corner to start round." + "</p>" +
            "<p>" + "Stop cycle: Click the stop cycle button in the picture below or exit the interface to stop cycle." + "</p>" +
            "<p>" + "Cycle time: The time can be 5 seconds, 10 seconds, 20 seconds, 30 seconds, 60 seconds, 2 minutes, " +
            "or 5 minutes. The default time is 5 seconds" + "</p>" +
            "<img src='plan_control_1'>";
    /**
     * Traditional Chinese plan-control help, filed as "plan_control_html_ch_tr" and served as page
     * 102 of that map.
     */
    public String planControlTraditional = "<h3>" + "預案控制" + "</h3>" +
            "<p>" + "點擊主界面菜單按鈕，打開菜單，點擊預案控制打開預案控制界面。APP限制保存20條預" +
            "案，每一條往左劃，有“移除”“保存”“調用”選項，預案名爲高亮，表示已保存" +
            "預案，預案名爲灰色，表示未保存預案。" + "</p>" +
            "<p>" + "保存預案：主界面調入信號源後，點擊“保存”按鈕即可保存一個新的預案。" + "</p>" +
            "<p>" + "調用預案：在已保存的預案上點擊“調用”，同時在APP和大屏上調出該預案內容。" + "</p>" +
            "<p>" + "修改名稱：在已保存的預案上點擊該按鈕可修改預案名稱。" + "</p>" +
            "<p>" + "移除預案：在已保存的預案上點擊“移除”即可刪除該預案。" + "</p>" +
            "<p>" + "開始輪循：選中已保存預案後面的圓圈，選擇輪循時間，再點擊左下角開始輪循按鈕即可。" + "</p>" +
            "<p>" + "停止輪循：點擊下圖中停止輪循按鈕，或者退出該介面，都可以停止輪循" + "</p>" +
            "<p>" + "輪循時間：輪循時間有5秒、10秒、20秒、30秒、60秒、2分鐘、5分鐘七個選項，默認時間爲5秒。" + "</p>" +
            "<img src='plan_control_1'>";

    /**
     * Simplified Chinese help on setting redisplay IPs and switching redisplay control, filed as
     * "redisplay_html_ch" and served as page 103. It carries three images in a fixed order.
     */
    public String redisplayChinese = "<h3>" + "回显IP设置" + "</h3>" +
            "<p>" + "点击主界面菜单按钮，打开菜单，点击回显设置打开回显设置界面，点击下图右上角“+”分别添加回显卡IP，" +
            "如下所示是添加了两个回显IP。在添加的每一行IP上左划，可以“移除”或“修改”该IP。" + "</p>" +
            "<img src='redisplay_1'>" +
            "<p>" + "<h3>" + "回显控制" + "</h3>" + "</p>" +
            "<p>" + "配置好回显IP之后，打开主菜单“回显控制”按钮，则主界面自动" +
            "弹出输入信号的回显图像，以调入信号源同样的方式将开启回显的信号源调入幕墙，" +
            "如下图所示。回显列表中“上一页”和“下一页”可切换查看所有输入源的回显图像。" +
            "点击关闭“回显控制”按钮，则回显关闭。" + "</p>" +
            "<img src='redisplay_2'>" +
            "<img src='redisplay_3'>";
    /**
     * English redisplay help, filed as "redisplay_html_en" and served as page 103. Its three
     * images follow the same order as the Chinese version.
     */
    public String redisplayEnglish = "<h3>" + "View IP address set" + "</h3>" +
            "<p>" + "Click the menu button on the main interface to open the menu and click view settings to open the view settings interface. " +
            "Click the \"+\" in the upper right corner of the picture below to add back the IP addresses of the view card respectively. " +
            "As shown below, two view IP addresses are added." +
            "You can remove or modify an IP address by left-swiping the IP address in each row." + "</p>" +
            "<img src='redisplay_1'>" +
            "<p>" + "<h3>" + "View Control" + "</h3>" + "</p>" +
            "<p>" + "After configuring the view IP, open the \"View Control\" button in the main menu, " +
            "and the view image of the input signal will automatically pop up on the main interface. " +
            "In the same way, the signal source with view enabled will be called into the curtain wall, " +
            "as shown in the following figure." +
            "In the output list, you can switch between Previous page and Next Page to view the output images of all input sources." +
            "Click the off \"View Control\" button, the view is closed." + "</p>" +
            "<img src='redisplay_2'>" +
            "<img src='redisplay_3'>";
    /**
     * Traditional Chinese redisplay help, filed as "redisplay_html_ch_tr" and served as page 103
     * of that map.
     */
    public String redisplayTraditional = "<h3>" + "回顯IP設置" + "</h3>" +
            "<p>" + "點擊主介面選單按鈕，打開選單，點擊回顯設定打開回顯設定介面，點擊下圖右上角“+”分別添加回顯卡IP，" +
            "如下所示是添加了兩個回顯IP。 在添加的每一行IP上左劃，可以“移除”或“修改”該IP。" + "</p>" +
            "<img src='redisplay_1'>" +
            "<p>" + "<h3>" + "回顯控制" + "</h3>" + "</p>" +
            "<p>" + "配寘好回顯IP之後，打開主菜單“回顯控制”按鈕，則主介面" +
            "自動彈出輸入信號的回顯影像，以調入信號源同樣的管道將開啟回顯的信號源調入幕牆，" +
            "如下圖所示。 回顯清單中“上一頁”和“下一頁”可切換查看所有輸入源的回顯影像。 " +
            "點擊關閉“回顯控制”按鈕，則回顯關閉。" + "</p>" +
            "<img src='redisplay_2'>" +
            "<img src='redisplay_3'>";

    /**
     * Simplified Chinese device-registration help, filed as "register_html_ch" and served as page
     * 104. It is followed by three images in order.
     */
    public String registerChinese = "<h3>" + "设备注册" + "</h3>" +
            "<p>" + "在“网络设置”中连接处理器，若该APP是第一次连接处理器，则会弹出下图提示先进行设备注册，" +
            "点击“确定”进入设备注册界面，在该界面中，复制设备ID，并将其发给厂商，待取到并粘贴注册码之后，“确" +
            "定”即注册成功，注册成功之后再进行连接处理器和其他操作。若使用同一APP连接另一台处理器，则要先进入“设备注" +
            "册”界面解除当前绑定，再注册另一台处理器，如图所示" + "</p>" +
            "<img src='register_1'>" +
            "<img src='register_2'>" +
            "<img src='register_3'>";
    /**
     * English registration help, filed as "register_html_en" and served as page 104, with the same
     * three images.
     */
    public String registerEnglish = "<h3>" + "Equipment registration" + "</h3>" +
            "<p>" + "Connect the processor in \"Network Settings\". If the APP is " +
            "connected to the processor for the first time, the following image will " +
            "pop up as a reminder to register the device first. Click \"OK\" to enter " +
            "the device registration interface, where copy the device ID and send it " +
            "to the manufacturer.After successful registration, connect to the processor " +
            "and other operations.If the same APP is used to connect to another processor, " +
            "you need to enter the \"Device Registration\" interface to remove the current binding and " +
            "then register another processor, as shown in the figure." + "</p>" +
            "<img src='register_1'>" +
            "<img src='register_2'>" +
            "<img src='register_3'>";
    /**
     * Traditional Chinese registration help, filed as "register_html_ch_tr" and served as page 104
     * of that map.
     */
    public String registerTraditional = "<h3>" + "設備註冊" + "</h3>" +
            "<p>" + "在“網絡設置”中連接處理器，若該APP是第一次連接處理器，則會彈出下圖提示先進行設備註冊，" +
            "點擊“確定”進入設備註冊界面，在該界面中，複製設備ID，並將其發給廠商，待取到並粘貼註冊碼之後，“確" +
            "定”即註冊成功，註冊成功之後再進行連接處理器和其他操作。若使用同一APP連接另一臺處理器，則要先進入“設備註" +
            "冊”界面解除當前綁定，再註冊另一臺處理器，如圖所示" + "</p>" +
            "<img src='register_1'>" +
            "<img src='register_2'>" +
            "<img src='register_3'>";

    /**
     * Simplified Chinese voice-control help, filed as "speech_html_ch" and served as page 105. The
     * numbered command patterns are display text only: this class has no matching logic, so
     * editing them changes only what the user reads.
     */
    public String speechChinese = "<h3>" + "语音控制" + "</h3>" +
            "<p>" + "点击菜单语音控制按钮，主界面左上角弹出语音图标，点击该按图标出现下图所示界面，即可开始语音控制，语音识别完成之后该界面自动消失。" +
            "其中，语音图标按钮可滑动到界面两侧任意位置。" + "</p>" +
            "<p>" + "<h3>" + "语音控制指令" + "</h3>" + "</p>" +
            "<p>" + "目前语音控制只识别以下指令" + "</p>" +
            "<p>" + "1、“(打开 | 调用 | 调入| 执行）（预案 | 场景 | 方案）（X）”（其中X表示预案号）。" + "</p>" +
            "<p>" + "“(打开 | 调用 | 调入| 执行）（预案名称）”（预案名称是在保存预案时预置的名称，支持中文、大写字母、英文和数字）" + "</p>" +
            "<p>" + "2、“保存（预案 | 场景 | 方案）”" + "</p>" +
            "<p>" + "3、“(创建 | 新建)（X）乘（Y）的幕墙”" + "</p>" +
            "<p>" + "“（创建 | 新建）（X）行（Y）列的幕墙”（其中X表示幕墙行数，Y表示幕墙列数）。" + "</p>" +
            "<p>" + "4、“（打开 | 调用 | 调入）（X）号（信号源 | 输入源 | 信号）到Y号屏”（其中X表示信号源ID，Y表示屏幕ID）。" + "</p>" +
            "<p>" + "5、“（打开 | 调用 | 调入）（X）号（信号源 | 输入源 | 信号）全屏放大”（调用该语句后窗口不能语音还原）" + "</p>" +
            "<p>" + "6、“（关闭 | 移除）（X）号窗口”（X 表示窗口ID）" + "</p>" +
            "<p>" + "7、“（放大 | 全屏放大）（X）号窗口”（X表示窗口ID）" + "</p>" +
            "<p>" + "8、“（还原 | 缩小）（X）号窗口”（其中X表示当前幕墙中窗口ID，如图中标注所示）。" + "</p>" +
            "<p>" + "9、“打开（欢迎词 | LED | 字幕）”" + "</p>" +
            "<p>" + "10、“关闭（欢迎词 | LED | 字幕）”" + "</p>" +
            "<p>" + "11、“清空（幕墙 | 屏幕）”" + "</p>" +
            "<p>" + "12、“打开（大屏 | 屏幕）”,需手动执行过大屏开机指令" + "</p>" +
            "<p>" + "13、“关闭（大屏 | 屏幕）”,需手动执行过大屏关机指令" + "</p>" +
            "<img src='speech_1'>";

    /**
     * English voice help, filed as "speech_html_en" and served as page 105. The command patterns
     * stay in romanized Chinese, matching the spoken forms listed in the Chinese versions.
     */
    public String speechEnglish = "<h3>" + "Voice control" + "</h3>" +
            "<p>" + "Click the menu voice control button, and the voice icon will pop up in the upper left corner of the main interface. " +
            "Click the icon to display the interface as shown in the following figure, and then the voice control will start. " +
            "After the voice recognition is completed, the interface will disappear automatically." +
            "The voice icon button can slide to any position on both sides of the interface." + "</p>" +
            "<p>" + "<h3>" + "Voice command content" + "</h3>" + "</p>" +
            "<p>" + "Voice control recognizes only the following commands" + "</p>" +
            "<p>" + "1、“(da kai | diao yong | diao ru | zhi xing) (yu an) | chang jing | fang an (X) ”" +
            " (X is plan ID)." + "</p>" +
            "<p>" + "“(da kai | diao yong | diao ru | zhi xing) (plan name)”" +
            " (plan name is the name of the preset when saving plan, support Chinese and Numbers)" + "</p>" +
            "<p>" + "2、“bao cun（yu an | chang jing | fang an）”" + "</p>" +
            "<p>" + "3、“(chuang jian | xin jian)（X）cheng（Y）de mu qiang”" + "</p>" +
            "<p>" + "“（chuang jian | xin jian）（X）hang（Y）lie de mu qiang”" +
            "（Where X represents the number of curtain wall rows and Y represents the number of curtain wall columns ）." + "</p>" +
            "<p>" + "4、“（da kai | diao yong | diao ru）（X）hao（xin hao yuan | shu ru yuan | xin hao）dao Y hao ping”" +
            "（X indicates the signal source ID and Y indicates the screen ID ）" + "</p>" +
            "<p>" + "5、“（da kai | diao yong | diao ru）（X）hao（xin hao yuan | shu ru yuan | xin hao）quan ping fang da”" +
            "（The window cannot be voice restored after this statement is called ）" + "</p>" +
            "<p>" + "6、“（guan bi | yi chu）（X）hao chuang kou”（X indicates the window ID ）" + "</p>" +
            "<p>" + "7、“（fang da | quan ping fang da）（X）hao chuang kou”（X indicates the window ID）" + "</p>" +
            "<p>" + "8、“（huan yuan | suo xiao）（X）hao chuang kou”" +
            "（X represents the window ID in the current curtain wall, as marked in the figure ）" + "</p>" +
            "<p>" + "9、“da kai （huan ying ci | LED | zi mu）”" + "</p>" +
            "<p>" + "10、“guan bi（huan ying ci | LED | zi mu）”" + "</p>" +
            "<p>" + "11、“qing kong（mu qiang | ping mu）”" + "</p>" +
            "<img src='speech_1'>";
    /**
     * Traditional Chinese voice help, filed as "speech_html_ch_tr" and served as page 105 of that
     * map.
     */
    public String speechTraditional = "<h3>" + "語音控制" + "</h3>" +
            "<p>" + "點擊菜單語音控制按鈕，主界面左上角彈出語音圖標，點擊該按圖標出現下圖所示界面，即可開始語音控制，語音識別完成之後該界面自動消失。" +
            "其中，語音圖標按鈕可滑動到界面兩側任意位置。" + "</p>" +
            "<p>" + "<h3>" + "語音控制指令" + "</h3>" + "</p>" +
            "<p>" + "目前語音控制只識別以下指令" + "</p>" +
            "<p>" + "1、“(打開 | 調用 | 調入| 執行）（預案 | 場景 | 方案）（X）”（其中X表示預案號）。" + "</p>" +
            "<p>" + "“(打開 | 調用 | 調入| 執行）（預案名稱）”（預案名稱是在保存預案時預置的名稱，支持中文和數字）" + "</p>" +
            "<p>" + "2、“保存（預案 | 場景 | 方案）”" + "</p>" +
            "<p>" + "3、“(創建 | 新建)（X）乘（Y）的幕牆”" + "</p>" +
            "<p>" + "“（創建 | 新建）（X）行（Y）列的幕牆”（其中X表示幕牆行數，Y表示幕牆列數）" + "</p>" +
            "<p>" + "4、“（打開 | 調用 | 調入）（X）號（信號源 | 輸入源 | 信號）到Y號屏”（其中X表示信號源ID，Y表示屏幕ID）" + "</p>" +
            "<p>" + "5、“（打開 | 調用 | 調入）（X）號（信號源 | 輸入源 | 信號）全屏放大”（調用該語句後窗口不能語音還原）" + "</p>" +
            "<p>" + "6、“（關閉 | 移除）（X）號窗口”（X 表示窗口ID）" + "</p>" +
            "<p>" + "7、“（放大 | 全屏放大）（X）號窗口”（X表示窗口ID）" + "</p>" +
            "<p>" + "8、“（還原 | 縮小）（X）號窗口”（其中X表示當前幕牆中窗口ID，如圖中標註所示）" + "</p>" +
            "<p>" + "9、“打開（歡迎詞 | LED | 字幕）”" + "</p>" +
            "<p>" + "10、“關閉（歡迎詞 | LED | 字幕）”" + "</p>" +
            "<p>" + "11、“清空（幕牆 | 屏幕）”" + "</p>" +
            "<img src='speech_1'>";

    /**
     * 使用键标识不同语言的Map对应的大Map的键
     * 大Map的Value是一个键值对，其中的键标识是第几个页面。
     * @param language 当前语言
     * @return 页面index - html字符串
     */
    public final HashMap<Integer, String> buildHtmlMap(Language language) {
        // Only the language's code varies across the six keys below. The lookups therefore find
        // text only when the code equals a suffix that initContent used ("ch", "en" or "ch_tr").
        // For example, a code of "en" yields "net_set_html_en", "splice_wall_html_en" and so on.
        String code = language.getCode();
        String netKey = "net_set_html_" + code;
        String spliceKey = "splice_wall_html_" + code;
        String planKey = "plan_control_html_" + code;
        String redisplayKey = "redisplay_html_" + code;
        String registerKey = "register_html_" + code;
        String speechKey = "speech_html_" + code;

        // A fresh map is built on every call, so the result is not shared with htmlByLanguage
        // unless the caller stores it there, as initContent does.
        HashMap<Integer, String> currentMap = new HashMap<>();
        // Indices 100 to 105 fix the page order: network, wall, plan control, redisplay,
        // registration, voice. If a key is missing from htmlByKey, HashMap.get returns null and
        // the entry is still put, holding a null page. The map always ends with exactly these six
        // keys, whatever the language.
        currentMap.put(100, htmlByKey.get(netKey));
        currentMap.put(101, htmlByKey.get(spliceKey));
        currentMap.put(102, htmlByKey.get(planKey));
        currentMap.put(103, htmlByKey.get(redisplayKey));
        currentMap.put(104, htmlByKey.get(registerKey));
        currentMap.put(105, htmlByKey.get(speechKey));
        return currentMap;
    }

    /**
     * 根据语言获取相应的html内容
     * @param language 当前界面切换的语言
     * @return 所要展示的六个页面内容，使用HashMap以标识他们的对应关系
     */
    public HashMap<Integer, String> getLocalizedHtml(Language language) {
        // Returns the stored map itself rather than a copy. For a language that initContent never
        // put, HashMap.get yields null, and that null is what reaches the emptiness check.
        HashMap<Integer, String> currentMap = htmlByLanguage.get(language);
        // 如果没有找到则设置默认为中文。
        if (EmptyUtils.isMapEmpty(currentMap)) {
            // The fallback reads the simplified Chinese map. initContent always builds that map
            // with six keys, so the replacement is not null as long as initContent has run and
            // htmlByLanguage has not been changed from outside.
            currentMap = htmlByLanguage.get(Language.CHINESE);
        }

        // Worked example: after construction, a request for ENGLISH returns the English map, whose
        // key 105 holds speechEnglish provided the English code is "en". A request for a language
        // absent from htmlByLanguage passes null to the check and, if that counts as empty,
        // returns the Chinese map.
        return currentMap;
    }

    /**
     * Field initializers finish before the constructor body runs, so all eighteen strings are
     * already set when initContent reads them.
     */
    public HelpHtmlContent() {
        // Without this call both map fields would stay null, and getLocalizedHtml would throw a
        // NullPointerException on its first lookup.
        initContent();
    }

    /**
     * Rebuilds both maps from scratch and replaces the field references. Maps that
     * getLocalizedHtml returned earlier stay as they were and no longer follow the fields. Calling
     * it again picks up any string fields that were reassigned.
     */
    public final void initContent() {
        htmlByLanguage = new HashMap<>();
        // 按资源标识存放不同语言的HTML
        htmlByKey = new HashMap<>();
        // These keys must match the prefixes built in buildHtmlMap exactly. Renaming a key on only
        // one side leaves that page null for its language, with no error.
        htmlByKey.put("net_set_html_ch", netSettingChinese);
        htmlByKey.put("splice_wall_html_ch", spliceWallChinese);
        htmlByKey.put("plan_control_html_ch", planControlChinese);
        htmlByKey.put("redisplay_html_ch", redisplayChinese);
        htmlByKey.put("register_html_ch", registerChinese);
        htmlByKey.put("speech_html_ch", speechChinese);
        // The English block uses the "en" suffix. Each of the six topic prefixes appears once per
        // language, giving eighteen keys in total.
        htmlByKey.put("net_set_html_en", netSettingEnglish);
        htmlByKey.put("splice_wall_html_en", spliceWallEnglish);
        htmlByKey.put("plan_control_html_en", planControlEnglish);
        htmlByKey.put("redisplay_html_en", redisplayEnglish);
        htmlByKey.put("register_html_en", registerEnglish);
        htmlByKey.put("speech_html_en", speechEnglish);
        // The traditional suffix "ch_tr" begins with the simplified suffix "ch". The keys stay
        // distinct because HashMap compares whole strings, so "net_set_html_ch" and
        // "net_set_html_ch_tr" never collide.
        htmlByKey.put("net_set_html_ch_tr", netSettingTraditional);
        htmlByKey.put("splice_wall_html_ch_tr", spliceWallTraditional);
        htmlByKey.put("plan_control_html_ch_tr", planControlTraditional);
        htmlByKey.put("redisplay_html_ch_tr", redisplayTraditional);
        htmlByKey.put("register_html_ch_tr", registerTraditional);
        htmlByKey.put("speech_html_ch_tr", speechTraditional);

        // 三种语言对应的html资源各有六种
        htmlByLanguage.put(Language.CHINESE, buildHtmlMap(Language.CHINESE));
        // These puts follow all eighteen htmlByKey entries because buildHtmlMap reads htmlByKey
        // when called; moving them above would fill every page with null. Each language gets its
        // own six-entry map from a separate buildHtmlMap call.
        htmlByLanguage.put(Language.ENGLISH, buildHtmlMap(Language.ENGLISH));
        // After this line htmlByLanguage holds exactly three entries, and the fallback in
        // getLocalizedHtml depends on the CHINESE entry put above.
        htmlByLanguage.put(Language.CHINESE_TRADITIONAL, buildHtmlMap(Language.CHINESE_TRADITIONAL));
    }
}
