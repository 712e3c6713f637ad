/*
 * Holds two static tables of emoji. faceImgNames gives each emoji's bracketed hex code, and
 * faceImgs gives, at the same index, the mipmap resource named emoji_ plus that code. Both arrays
 * hold 229 entries in matching order, so index i of one describes index i of the other. The
 * bracketed form is the one convertUnicode in ParseEmojiMsgUtil strips and parses as hex. The
 * resource naming is the one dealExpression looks up by reflection, so a code written as
 * [e]code[/e] in a message resolves to the same image as here.
 */
package com.braratia.shesis.utils.emojiUtils;

import com.braratia.shesis.R;

/**
 * Has no methods and no constructor of its own; callers read the two public arrays by index, and
 * being static they are built once when the class is first initialized.
 */
public class MsgFaceUtils {
	/**
	 * Each entry is "[" plus a lowercase hex code plus "]". A code of fewer than six hex digits is
	 * one code point: "[263a]" gives inner "263a" and one char, while "[1f604]" gives the five
	 * digits "1f604" and one code point that Character.toChars turns into two chars. The only
	 * entry with an underscore, "[1f1e8_1f1f3]" at index 135, has an 11-character inner part and
	 * is split into two code points. Three codes appear twice: 1f3b5 at 39 and 177, 1f42d at 70
	 * and 179, and 1f512 at 112 and 224.
	 */
	public static String[] faceImgNames =new String[]{
			"[1f604]","[1f60a]","[1f603]","[263a]","[1f609]","[1f60d]",
			"[1f618]","[1f61a]","[1f633]","[1f601]","[1f614]","[1f61c]","[1f61d]",
			"[1f612]","[1f60f]","[1f613]","[1f60c]","[1f61e]","[1f616]","[1f625]",
			"[1f630]", "[1f628]","[1f623]","[1f622]","[1f62d]","[1f602]"	,
			"[1f632]","[1f631]","[1f620]","[1f621]","[1f62a]","[1f637]"	,
			"[1f47f]","[1f47d]","[1f494]","[1f498]","[2728]","[1f4a4]"	,
			"[1f4a6]","[1f3b5]","[1f525]","[1f4a9]","[1f44d]","[1f44e]"	,
			"[1f44a]","[270c]","[1f446]","[1f447]","[1f449]","[1f448]"	,
			"[261d]","[1f4aa]","[1f48f]","[1f491]","[1f466]","[1f467]"	,
			"[1f469]","[1f468]","[1f47c]","[1f480]","[1f444]","[2600]"	,
			"[2614]","[2601]","[26c4]","[1f319]","[26a1]","[1f30a]"	,
			"[1f431]","[1f436]","[1f42d]","[1f439]","[1f430]","[1f43a]"	,
			"[1f438]","[1f42f]","[1f428]","[1f43b]","[1f437]","[1f42e]"	,
			"[1f417]","[1f435]","[1f434]","[1f40d]","[1f426]","[1f414]"	,
			"[1f427]","[1f41b]","[1f419]","[1f420]","[1f433]","[1f42c]"	,
			"[1f339]","[1f33a]","[1f334]","[1f335]","[1f49d]","[1f383]"	,
			"[1f47b]","[1f385]","[1f384]","[1f381]","[1f514]","[1f389]"	,
			"[1f388]","[1f4bf]","[1f4f7]","[1f3a5]","[1f4bb]","[1f4fa]"	,
			"[260e]","[1f513]","[1f512]","[1f511]","[1f528]","[1f4a1]"	,
			"[1f6c0]","[1f4b0]","[1f4a3]","[1f52b]",	"[1f3c8]","[26bd]"	,
			"[26be]","[1f3c6]","[1f47e]","[1f3a4]","[1f3b8]","[1f459]"	,
			"[1f451]","[1f302]","[1f45c]","[1f484]","[1f680]","[1f6b2]"	,
			"[1f684]","[1f1e8_1f1f3]","[26a0]","[1f44f]","[1f64f]","[1f44c]"	,
			"[270b]","[270a]","[1f440]","[1f443]","[1f442]","[1f35a]"	,
			"[1f35d]","[1f35c]","[1f35e]","[1f35f]","[1f359]","[1f363]"	,
			"[1f382]","[1f367]","[1f37a]","[1f366]","[1f34e]","[1f34a]"	,
			"[1f353]","[1f349]","[1f354]","[1f37b]","[1f48a]","[1f378]"	,
			"[1f373]","[2615]","[1f6ac]","[1f380]","[1f31f]","[1f48d]"		
			,"[1f462]","[1f3c0]","[1f3ca]",
			"[1f4a8]","[1f4a2]","[1f004]","[1f424]","[1f3b5]","[1f3be]","[1f42d]",
			"[1f457]","[1f452]","[1f455]","[2b55]","[274c]","[1f463]",
			"[1f691]","[1f692]","[1f693]","[00a9]","[00ae]","[1f493]",
			"[303d]","[1f489]","[1f460]","[1f3e0]","[1f3e5]","[1f3e6]",
			"[1f3ea]","[1f3e8]","[1f3e7]","[1f6b9]","[1f6ba]","[1f6bd]",
			"[1f41a]","[1f45f]","[1f197]","[1f340]","[1f683]","[1f697]",
			"[26ea]","[2122]","[2708]","[2755]","[1f488]","[1f4f1]",
			"[2668]","[1f4de]","[1f3b0]","[1f40e]","[1f6a4]","[1f6a7]",
			"[1f4e0]","[1f6a5]","[1f512]","[1f4eb]","[26f5]","[2663]","[3297]"
	};
	/**
	 * Resource ids in the same order as faceImgNames, each being the mipmap field emoji_ followed
	 * by the code inside that name's brackets, so faceImgs[135] is emoji_1f1e8_1f1f3 for
	 * "[1f1e8_1f1f3]". Adding, removing or moving an emoji means editing both arrays at the same
	 * position; otherwise every later index pairs a name with the wrong image. The repeated codes
	 * recur here at the same indices as in faceImgNames, which keeps both lengths at 229.
	 */
	public static int[] faceImgs = new int[]{
			R.mipmap.emoji_1f604,R.mipmap.emoji_1f60a,R.mipmap.emoji_1f603,
			R.mipmap.emoji_263a,R.mipmap.emoji_1f609,R.mipmap.emoji_1f60d,R.mipmap.emoji_1f618,
			R.mipmap.emoji_1f61a,R.mipmap.emoji_1f633,R.mipmap.emoji_1f601,R.mipmap.emoji_1f614,
			R.mipmap.emoji_1f61c,R.mipmap.emoji_1f61d,R.mipmap.emoji_1f612,R.mipmap.emoji_1f60f,
			R.mipmap.emoji_1f613,R.mipmap.emoji_1f60c,R.mipmap.emoji_1f61e,R.mipmap.emoji_1f616,
			R.mipmap.emoji_1f625,R.mipmap.emoji_1f630, R.mipmap.emoji_1f628,R.mipmap.emoji_1f623,
			R.mipmap.emoji_1f622,R.mipmap.emoji_1f62d,R.mipmap.emoji_1f602,R.mipmap.emoji_1f632,
			R.mipmap.emoji_1f631,R.mipmap.emoji_1f620,R.mipmap.emoji_1f621,R.mipmap.emoji_1f62a,
			R.mipmap.emoji_1f637,R.mipmap.emoji_1f47f,R.mipmap.emoji_1f47d,R.mipmap.emoji_1f494,
			R.mipmap.emoji_1f498,R.mipmap.emoji_2728,R.mipmap.emoji_1f4a4,R.mipmap.emoji_1f4a6,
			R.mipmap.emoji_1f3b5,R.mipmap.emoji_1f525,R.mipmap.emoji_1f4a9,R.mipmap.emoji_1f44d,
			R.mipmap.emoji_1f44e,R.mipmap.emoji_1f44a,R.mipmap.emoji_270c,R.mipmap.emoji_1f446,
			R.mipmap.emoji_1f447,R.mipmap.emoji_1f449,R.mipmap.emoji_1f448,R.mipmap.emoji_261d,
			R.mipmap.emoji_1f4aa,R.mipmap.emoji_1f48f,R.mipmap.emoji_1f491,R.mipmap.emoji_1f466,
			R.mipmap.emoji_1f467,R.mipmap.emoji_1f469,R.mipmap.emoji_1f468,R.mipmap.emoji_1f47c,
			R.mipmap.emoji_1f480,R.mipmap.emoji_1f444,R.mipmap.emoji_2600,R.mipmap.emoji_2614,
			R.mipmap.emoji_2601,R.mipmap.emoji_26c4,R.mipmap.emoji_1f319,R.mipmap.emoji_26a1,
			R.mipmap.emoji_1f30a,R.mipmap.emoji_1f431,R.mipmap.emoji_1f436,R.mipmap.emoji_1f42d,
			R.mipmap.emoji_1f439,R.mipmap.emoji_1f430,R.mipmap.emoji_1f43a,R.mipmap.emoji_1f438,
			R.mipmap.emoji_1f42f,R.mipmap.emoji_1f428,R.mipmap.emoji_1f43b,R.mipmap.emoji_1f437,
			R.mipmap.emoji_1f42e,R.mipmap.emoji_1f417,R.mipmap.emoji_1f435,R.mipmap.emoji_1f434,
			R.mipmap.emoji_1f40d,R.mipmap.emoji_1f426,R.mipmap.emoji_1f414,R.mipmap.emoji_1f427,
			R.mipmap.emoji_1f41b,R.mipmap.emoji_1f419,R.mipmap.emoji_1f420,R.mipmap.emoji_1f433,
			R.mipmap.emoji_1f42c,R.mipmap.emoji_1f339,R.mipmap.emoji_1f33a,R.mipmap.emoji_1f334,
			R.mipmap.emoji_1f335,R.mipmap.emoji_1f49d,R.mipmap.emoji_1f383,R.mipmap.emoji_1f47b,
			R.mipmap.emoji_1f385,R.mipmap.emoji_1f384,R.mipmap.emoji_1f381,R.mipmap.emoji_1f514,
			R.mipmap.emoji_1f389,R.mipmap.emoji_1f388,R.mipmap.emoji_1f4bf,R.mipmap.emoji_1f4f7,
			R.mipmap.emoji_1f3a5,R.mipmap.emoji_1f4bb,R.mipmap.emoji_1f4fa,R.mipmap.emoji_260e,
			R.mipmap.emoji_1f513,R.mipmap.emoji_1f512,R.mipmap.emoji_1f511,R.mipmap.emoji_1f528,
			R.mipmap.emoji_1f4a1, R.mipmap.emoji_1f6c0,R.mipmap.emoji_1f4b0,R.mipmap.emoji_1f4a3,
			R.mipmap.emoji_1f52b,R.mipmap.emoji_1f3c8,R.mipmap.emoji_26bd,R.mipmap.emoji_26be,
			R.mipmap.emoji_1f3c6,R.mipmap.emoji_1f47e,R.mipmap.emoji_1f3a4,R.mipmap.emoji_1f3b8,
			R.mipmap.emoji_1f459,R.mipmap.emoji_1f451,R.mipmap.emoji_1f302,R.mipmap.emoji_1f45c,
			R.mipmap.emoji_1f484,R.mipmap.emoji_1f680,R.mipmap.emoji_1f6b2,R.mipmap.emoji_1f684,
			R.mipmap.emoji_1f1e8_1f1f3,R.mipmap.emoji_26a0,R.mipmap.emoji_1f44f,R.mipmap.emoji_1f64f,
			R.mipmap.emoji_1f44c,R.mipmap.emoji_270b,R.mipmap.emoji_270a,R.mipmap.emoji_1f440,
			R.mipmap.emoji_1f443,R.mipmap.emoji_1f442,R.mipmap.emoji_1f35a,R.mipmap.emoji_1f35d,
			R.mipmap.emoji_1f35c,R.mipmap.emoji_1f35e,R.mipmap.emoji_1f35f,R.mipmap.emoji_1f359,
			R.mipmap.emoji_1f363,R.mipmap.emoji_1f382,R.mipmap.emoji_1f367,R.mipmap.emoji_1f37a,
			R.mipmap.emoji_1f366,R.mipmap.emoji_1f34e,R.mipmap.emoji_1f34a,R.mipmap.emoji_1f353,
			R.mipmap.emoji_1f349,R.mipmap.emoji_1f354,R.mipmap.emoji_1f37b,R.mipmap.emoji_1f48a,
			R.mipmap.emoji_1f378,R.mipmap.emoji_1f373,R.mipmap.emoji_2615,R.mipmap.emoji_1f6ac,
			R.mipmap.emoji_1f380,R.mipmap.emoji_1f31f,R.mipmap.emoji_1f48d,R.mipmap.emoji_1f462,
			R.mipmap.emoji_1f3c0,R.mipmap.emoji_1f3ca,R.mipmap.emoji_1f4a8,R.mipmap.emoji_1f4a2,
			R.mipmap.emoji_1f004,R.mipmap.emoji_1f424,R.mipmap.emoji_1f3b5,R.mipmap.emoji_1f3be,R.mipmap.emoji_1f42d,
			R.mipmap.emoji_1f457,R.mipmap.emoji_1f452,R.mipmap.emoji_1f455,R.mipmap.emoji_2b55,R.mipmap.emoji_274c,
			R.mipmap.emoji_1f463,R.mipmap.emoji_1f691,R.mipmap.emoji_1f692,R.mipmap.emoji_1f693,R.mipmap.emoji_00a9,
			R.mipmap.emoji_00ae,R.mipmap.emoji_1f493,R.mipmap.emoji_303d,R.mipmap.emoji_1f489,R.mipmap.emoji_1f460,
			R.mipmap.emoji_1f3e0,R.mipmap.emoji_1f3e5,R.mipmap.emoji_1f3e6,R.mipmap.emoji_1f3ea,R.mipmap.emoji_1f3e8,
			R.mipmap.emoji_1f3e7,R.mipmap.emoji_1f6b9,R.mipmap.emoji_1f6ba,R.mipmap.emoji_1f6bd,R.mipmap.emoji_1f41a,
			R.mipmap.emoji_1f45f,R.mipmap.emoji_1f197,R.mipmap.emoji_1f340,R.mipmap.emoji_1f683,R.mipmap.emoji_1f697,
			R.mipmap.emoji_26ea,R.mipmap.emoji_2122,R.mipmap.emoji_2708,R.mipmap.emoji_2755,R.mipmap.emoji_1f488,
			R.mipmap.emoji_1f4f1,R.mipmap.emoji_2668,R.mipmap.emoji_1f4de,R.mipmap.emoji_1f3b0,R.mipmap.emoji_1f40e,
			R.mipmap.emoji_1f6a4, R.mipmap.emoji_1f6a7,R.mipmap.emoji_1f4e0,R.mipmap.emoji_1f6a5,R.mipmap.emoji_1f512,
			R.mipmap.emoji_1f4eb,R.mipmap.emoji_26f5,R.mipmap.emoji_2663,R.mipmap.emoji_3297
	};
}
