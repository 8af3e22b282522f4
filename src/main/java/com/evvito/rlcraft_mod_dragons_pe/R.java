package com.evvito.rlcraft_mod_dragons_pe;

public final class R
{
	private R() {}

	public static final class color
	{
		private color() {}

		public static final int color1 = 0x7f050000;
		public static final int color2 = 0x7f050001;
		public static final int color3 = 0x7f050002;
		public static final int color4 = 0x7f050003;
		public static final int color5 = 0x7f050004;
		public static final int color6 = 0x7f050005;
		public static final int color7 = 0x7f050071;
		public static final int color8 = 0x7f050072;
		public static final int color9 = 0x7f050258;
	}

	public static final class drawable
	{
		private drawable() {}

		public static final int drawable1 = 0x7f070062;
		public static final int drawable2 = 0x7f07007d;
		public static final int ic_launcher_background = 0x7f070080;
		public static final int ic_launcher_foreground = 0x7f070081;
		public static final int drawable3 = 0x7f070089;
		public static final int drawable4 = 0x7f0700b3;
		public static final int drawable5 = 0x7f0700b4;
		public static final int drawable6 = 0x7f0700b5;
		public static final int drawable7 = 0x7f0700b6;
		public static final int drawable8 = 0x7f0700bb;
		public static final int drawable9 = 0x7f0700bc;
		public static final int drawable10 = 0x7f0700bd;
		public static final int drawable11 = 0x7f0700be;
	}

	public static final class id
	{
		private id() {}

		public static final int id1 = 0x7f080001;
		public static final int id2 = 0x7f080004;
		public static final int level3Label = 0x7f080006;
		public static final int level3Image = 0x7f080007;
		public static final int id3 = 0x7f080008;
		public static final int level6Button = 0x7f08000a;
		public static final int id4 = 0x7f08000b;
		public static final int contentLayout = 0x7f08000c;
		public static final int level4Button = 0x7f08000d;
		public static final int level2Image = 0x7f08000f;
		public static final int id5 = 0x7f080011;
		public static final int level5Label = 0x7f080012;
		public static final int level6Image = 0x7f080013;
		public static final int level1Button = 0x7f080014;
		public static final int level5Image = 0x7f080015;
		public static final int level1Image = 0x7f08001b;
		public static final int TextView12 = 0x7f08001e;
		public static final int TextView14 = 0x7f08001f;
		public static final int TextView22 = 0x7f080020;
		public static final int TextView24 = 0x7f080021;
		public static final int TextView32 = 0x7f080022;
		public static final int TextView34 = 0x7f080023;
		public static final int TextView42 = 0x7f080024;
		public static final int TextView44 = 0x7f080025;
		public static final int TextView52 = 0x7f080026;
		public static final int TextView54 = 0x7f080027;
		public static final int TextView62 = 0x7f080028;
		public static final int TextView64 = 0x7f080029;
		public static final int id6 = 0x7f08002a;
		public static final int level2Button = 0x7f08002b;
		public static final int id7 = 0x7f08002c;
		public static final int menuItemConsent = 0x7f08002d;
		public static final int id8 = 0x7f080079;
		public static final int bannerAdView = 0x7f08007a;
		public static final int id9 = 0x7f080090;
		public static final int level4Label = 0x7f0800b7;
		public static final int id10 = 0x7f0800b8;
		public static final int menuItemSecondLink = 0x7f0800c6;
		public static final int loadingLayout = 0x7f0800f9;
		public static final int imageView1 = 0x7f080111;
		public static final int imageView2 = 0x7f080112;
		public static final int imageView3 = 0x7f080113;
		public static final int imageView4 = 0x7f080114;
		public static final int imageView5 = 0x7f080115;
		public static final int imageView6 = 0x7f080116;
		public static final int level2Label = 0x7f08011e;
		public static final int id11 = 0x7f080121;
		public static final int linInf1 = 0x7f080128;
		public static final int linInf2 = 0x7f080129;
		public static final int linInf3 = 0x7f08012a;
		public static final int linInf4 = 0x7f08012b;
		public static final int linInf5 = 0x7f08012c;
		public static final int linInf6 = 0x7f08012d;
		public static final int level5Button = 0x7f080133;
		public static final int level1Label = 0x7f080182;
		public static final int id12 = 0x7f080196;
		public static final int id13 = 0x7f080197;
		public static final int level6Label = 0x7f0801a0;
		public static final int tableLayout1 = 0x7f0801e1;
		public static final int tableRow1 = 0x7f0801e2;
		public static final int tableRow2 = 0x7f0801e3;
		public static final int tableRow3 = 0x7f0801e4;
		public static final int tableRow4 = 0x7f0801e5;
		public static final int tableRow5 = 0x7f0801e6;
		public static final int tableRow6 = 0x7f0801e7;
		public static final int level3Button = 0x7f08021e;
		public static final int level4Image = 0x7f080229;
		public static final int menuItemThirdLink = 0x7f080234;
		public static final int continueButton = 0x7f080235;
		public static final int levelLabel = 0x7f080236;
		public static final int previewImage = 0x7f080237;
		public static final int progressBar = 0x7f080238;
		public static final int progressText = 0x7f080239;
		public static final int ratingBar = 0x7f08023a;
		public static final int startButton = 0x7f08023b;
	}

	public static final class layout
	{
		private layout() {}

		public static final int activity_main = 0x7f0b001c;
		public static final int layout1 = 0x7f0b001f;
		public static final int layout2 = 0x7f0b0020;
		public static final int layout3 = 0x7f0b0067;
		public static final int layout4 = 0x7f0b006b;
		public static final int layout5 = 0x7f0b007d;
		public static final int layout6 = 0x7f0b007e;
		public static final int activity_ad_loading = 0x7f0b007f;
		public static final int activity_consent = 0x7f0b0080;
		public static final int activity_detail = 0x7f0b0081;
		public static final int dialog_rating = 0x7f0b0082;
	}

	public static final class menu
	{
		private menu() {}

		public static final int mainMenu = 0x7f0c0000;
	}

	public static final class mipmap
	{
		private mipmap() {}

		public static final int ic_launcher = 0x7f0d0000;
		public static final int ic_launcher_round = 0x7f0d0001;
	}

	public static final class string
	{
		private string() {}

		public static final int string1 = 0x7f0f0000;
		public static final int string2 = 0x7f0f0001;
		public static final int string3 = 0x7f0f0002;
		public static final int string4 = 0x7f0f0003;
		public static final int string5 = 0x7f0f0004;
		public static final int string6 = 0x7f0f0005;
		public static final int string7 = 0x7f0f0006;
		public static final int string8 = 0x7f0f0007;
		public static final int string9 = 0x7f0f0008;
		public static final int string10 = 0x7f0f0009;
		public static final int string11 = 0x7f0f000a;
		public static final int secondLinkUrl = 0x7f0f000b;
		public static final int string12 = 0x7f0f000c;
		public static final int string13 = 0x7f0f000d;
		public static final int string14 = 0x7f0f000e;
		public static final int consentFormUrl = 0x7f0f000f;
		public static final int string15 = 0x7f0f0010;
		public static final int string16 = 0x7f0f0011;
		public static final int levelLabelPrefix = 0x7f0f0012;
		public static final int levelLabelPrefixAuthor1 = 0x7f0f0013;
		public static final int levelLabelPrefixAuthor2 = 0x7f0f0014;
		public static final int levelLabelPrefixAuthor3 = 0x7f0f0015;
		public static final int levelLabelPrefixAuthor4 = 0x7f0f0016;
		public static final int levelLabelPrefixAuthor5 = 0x7f0f0017;
		public static final int levelLabelPrefixAuthor6 = 0x7f0f0018;
		public static final int string17 = 0x7f0f0019;
		public static final int string18 = 0x7f0f001a;
		public static final int app_name = 0x7f0f0037;
		public static final int string19 = 0x7f0f0039;
		public static final int string20 = 0x7f0f003a;
		public static final int string21 = 0x7f0f003d;
		public static final int string22 = 0x7f0f003e;
		public static final int string23 = 0x7f0f0043;
		public static final int string24 = 0x7f0f0058;
		public static final int string25 = 0x7f0f0059;
		public static final int string26 = 0x7f0f0061;
		public static final int string27 = 0x7f0f0064;
		public static final int interstitialAdUnitId = 0x7f0f0067;
		public static final int string28 = 0x7f0f0068;
		public static final int string29 = 0x7f0f008c;
		public static final int string30 = 0x7f0f00b1;
		public static final int string31 = 0x7f0f00b2;
		public static final int string32 = 0x7f0f00bf;
		public static final int string33 = 0x7f0f00c0;
		public static final int string34 = 0x7f0f00c1;
		public static final int string35 = 0x7f0f00c2;
		public static final int string36 = 0x7f0f00c3;
		public static final int string37 = 0x7f0f00cd;
		public static final int string38 = 0x7f0f00ce;
		public static final int string39 = 0x7f0f00cf;
		public static final int string40 = 0x7f0f00d0;
		public static final int string41 = 0x7f0f00d1;
		public static final int string42 = 0x7f0f00d2;
		public static final int string43 = 0x7f0f00d3;
		public static final int string44 = 0x7f0f00d7;
		public static final int string45 = 0x7f0f00d8;
		public static final int publisherId = 0x7f0f00d9;
		public static final int firstProgressSuffix = 0x7f0f00da;
		public static final int firstStageDone = 0x7f0f00db;
		public static final int secondProgressSuffix = 0x7f0f00dc;
		public static final int secondStageDone = 0x7f0f00dd;
		public static final int rateDialogTitle = 0x7f0f00de;
		public static final int rateButton = 0x7f0f00df;
		public static final int lowRatingMessage = 0x7f0f00e0;
		public static final int rateDialogStartTime = 0x7f0f00e1;
	}

	public static final class style
	{
		private style() {}

		public static final int appTheme = 0x7f100110;
		public static final int style1 = 0x7f100111;
	}
}
