package com.evnovia.slotmachine;

public final class R {
	public static final class anim {
		public static final int alpha=0x7f040000;
	}
	public static final class attr {
		public static final int adId=0x7f010000;
	}
	public static final class color {
		public static final int numColor=0x7f060000;
	}
	public static final class drawable {
		public static final int all_bg=0x7f020000;
		public static final int apostek=0x7f020001;
		public static final int bar1=0x7f020002;
		public static final int bar2=0x7f020003;
		public static final int bar3=0x7f020004;
		public static final int bell=0x7f020005;
		public static final int betmax=0x7f020006;
		public static final int betmaxbutton=0x7f020007;
		public static final int betmaxdisabled=0x7f020008;
		public static final int betmaxtouch=0x7f020009;
		public static final int betone=0x7f02000a;
		public static final int betonebutton=0x7f02000b;
		public static final int betonedisabled=0x7f02000c;
		public static final int betonetouch=0x7f02000d;
		public static final int bottom=0x7f02000e;
		public static final int chery=0x7f02000f;
		public static final int diamond=0x7f020010;
		public static final int grapes=0x7f020011;
		public static final int help=0x7f020012;
		public static final int highlight=0x7f020013;
		public static final int icon=0x7f020014;
		public static final int mid=0x7f020015;
		public static final int money=0x7f020016;
		public static final int number7=0x7f020017;
		public static final int picker=0x7f020018;
		public static final int reset=0x7f020019;
		public static final int resetbutton=0x7f02001a;
		public static final int resetdisabled=0x7f02001b;
		public static final int resettouch=0x7f02001c;
		public static final int scoresbtn=0x7f02001d;
		public static final int scoresbutton=0x7f02001e;
		public static final int scoresbuttonpressed=0x7f02001f;
		public static final int selected=0x7f020020;
		public static final int spinbutton=0x7f020021;
		public static final int startanimation=0x7f020022;
		public static final int tomato=0x7f020023;
		public static final int topbar=0x7f020024;
		public static final int up1=0x7f020025;
		public static final int up1disabled=0x7f020026;
		public static final int up1touch=0x7f020027;
		public static final int volume_off=0x7f020028;
		public static final int volume_on=0x7f020029;
	}
	public static final class id {
		public static final int WheelViewLeft=0x7f080000;
		public static final int WheelViewMid=0x7f080001;
		public static final int WheelViewRight=0x7f080002;
		public static final int btnBetMax=0x7f08000c;
		public static final int btnBetOne=0x7f08000b;
		public static final int btnResetCredits=0x7f08000a;
		public static final int btnScores=0x7f080004;
		public static final int btnSpin=0x7f08000d;
		public static final int btnVolume=0x7f080005;
		public static final int btnhelp=0x7f080006;
		public static final int coins=0x7f080008;
		public static final int credits=0x7f080009;
		public static final int highest_winnings=0x7f080003;
		public static final int ivSplash=0x7f08000e;
		public static final int tvTop1=0x7f08000f;
		public static final int tvTop10=0x7f080018;
		public static final int tvTop2=0x7f080010;
		public static final int tvTop3=0x7f080011;
		public static final int tvTop4=0x7f080012;
		public static final int tvTop5=0x7f080013;
		public static final int tvTop6=0x7f080014;
		public static final int tvTop7=0x7f080015;
		public static final int tvTop8=0x7f080016;
		public static final int tvTop9=0x7f080017;
		public static final int winner_paid=0x7f080007;
	}
	public static final class layout {
		public static final int help=0x7f030000;
		public static final int main=0x7f030001;
		public static final int splash=0x7f030002;
		public static final int top=0x7f030003;
	}
	public static final class raw {
		public static final int casino4=0x7f050000;
		public static final int freespin=0x7f050001;
		public static final int insert=0x7f050002;
		public static final int insertthree=0x7f050003;
		public static final int mwin=0x7f050004;
		public static final int payout=0x7f050005;
		public static final int pull=0x7f050006;
		public static final int stop=0x7f050007;
		public static final int swin=0x7f050008;
		public static final int win=0x7f050009;
	}
	public static final class string {
		public static final int app_name=0x7f070000;
	}
	public static final class styleable {
		public static final int[] com_vellabex_ads_view_AdsView={
			0x7f010000
		};
		public static final int com_vellabex_ads_view_AdsView_adId=0;
	};
}
