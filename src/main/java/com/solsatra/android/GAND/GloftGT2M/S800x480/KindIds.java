/*
 * Defines 145 kind ids, kind0 to kind144, mapped onto the 81 values 0 to 80, so an array indexed
 * by them needs 81 slots. Each value comes from its own static method, so no field is a
 * compile-time constant. They cannot be switch case labels, and reading any one initializes the
 * whole interface. Values rise by one per field except in runs where consecutive kinds share a
 * value. After each run, the gap between a field's number and its value grows.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

public interface KindIds {

	/**
	 * kind0 to kind9 equal their own numbers; the + 0 in each method leaves the value unchanged.
	 */
	int kind0 = computeKind0();
	/**
	 * Each computeKind method is implicitly public in the interface and returns the same number as
	 * its field, so changing a return value changes only that one field.
	 */
	static int computeKind0() {
		return 0 + 0;
	}

	int kind1 = computeKind1();
	static int computeKind1() {
		return 1 + 0;
	}

	int kind2 = computeKind2();
	static int computeKind2() {
		return 2 + 0;
	}

	int kind3 = computeKind3();
	static int computeKind3() {
		return 3 + 0;
	}

	int kind4 = computeKind4();
	static int computeKind4() {
		return 4 + 0;
	}

	int kind5 = computeKind5();
	static int computeKind5() {
		return 5 + 0;
	}

	int kind6 = computeKind6();
	static int computeKind6() {
		return 6 + 0;
	}

	int kind7 = computeKind7();
	static int computeKind7() {
		return 7 + 0;
	}

	int kind8 = computeKind8();
	static int computeKind8() {
		return 8 + 0;
	}

	int kind9 = computeKind9();
	static int computeKind9() {
		return 9 + 0;
	}

	/**
	 * kind9 through kind13 all equal 9, the first shared run of five fields.
	 */
	int kind10 = computeKind10();
	static int computeKind10() {
		return 9 + 0;
	}

	/**
	 * Because kind10 repeats kind9's value, a lookup keyed by these ids returns one entry for all
	 * of kind9 to kind13, and equality tests cannot tell them apart.
	 */
	int kind11 = computeKind11();
	static int computeKind11() {
		return 9 + 0;
	}

	int kind12 = computeKind12();
	static int computeKind12() {
		return 9 + 0;
	}

	int kind13 = computeKind13();
	static int computeKind13() {
		return 9 + 0;
	}

	/**
	 * Values resume at 10, so from kind14 to kind28 each value is the field number minus 4; for
	 * example, kind20 gives 16.
	 */
	int kind14 = computeKind14();
	static int computeKind14() {
		return 10 + 0;
	}

	int kind15 = computeKind15();
	static int computeKind15() {
		return 11 + 0;
	}

	int kind16 = computeKind16();
	static int computeKind16() {
		return 12 + 0;
	}

	int kind17 = computeKind17();
	static int computeKind17() {
		return 13 + 0;
	}

	int kind18 = computeKind18();
	static int computeKind18() {
		return 14 + 0;
	}

	int kind19 = computeKind19();
	static int computeKind19() {
		return 15 + 0;
	}

	int kind20 = computeKind20();
	static int computeKind20() {
		return 16 + 0;
	}

	int kind21 = computeKind21();
	static int computeKind21() {
		return 17 + 0;
	}

	int kind22 = computeKind22();
	static int computeKind22() {
		return 18 + 0;
	}

	int kind23 = computeKind23();
	static int computeKind23() {
		return 19 + 0;
	}

	int kind24 = computeKind24();
	static int computeKind24() {
		return 20 + 0;
	}

	int kind25 = computeKind25();
	static int computeKind25() {
		return 21 + 0;
	}

	int kind26 = computeKind26();
	static int computeKind26() {
		return 22 + 0;
	}

	int kind27 = computeKind27();
	static int computeKind27() {
		return 23 + 0;
	}

	int kind28 = computeKind28();
	static int computeKind28() {
		return 24 + 0;
	}

	/**
	 * kind29 through kind38 share 25, ten fields on one value.
	 */
	int kind29 = computeKind29();
	static int computeKind29() {
		return 25 + 0;
	}

	int kind30 = computeKind30();
	static int computeKind30() {
		return 25 + 0;
	}

	int kind31 = computeKind31();
	static int computeKind31() {
		return 25 + 0;
	}

	int kind32 = computeKind32();
	static int computeKind32() {
		return 25 + 0;
	}

	int kind33 = computeKind33();
	static int computeKind33() {
		return 25 + 0;
	}

	int kind34 = computeKind34();
	static int computeKind34() {
		return 25 + 0;
	}

	int kind35 = computeKind35();
	static int computeKind35() {
		return 25 + 0;
	}

	int kind36 = computeKind36();
	static int computeKind36() {
		return 25 + 0;
	}

	int kind37 = computeKind37();
	static int computeKind37() {
		return 25 + 0;
	}

	int kind38 = computeKind38();
	static int computeKind38() {
		return 25 + 0;
	}

	/**
	 * Values resume at 26, so kind39, kind40 and kind41 are their numbers minus 13.
	 */
	int kind39 = computeKind39();
	static int computeKind39() {
		return 26 + 0;
	}

	int kind40 = computeKind40();
	static int computeKind40() {
		return 27 + 0;
	}

	int kind41 = computeKind41();
	static int computeKind41() {
		return 28 + 0;
	}

	/**
	 * kind42 through kind57 share 29, sixteen fields on one value.
	 */
	int kind42 = computeKind42();
	static int computeKind42() {
		return 29 + 0;
	}

	int kind43 = computeKind43();
	static int computeKind43() {
		return 29 + 0;
	}

	int kind44 = computeKind44();
	static int computeKind44() {
		return 29 + 0;
	}

	int kind45 = computeKind45();
	static int computeKind45() {
		return 29 + 0;
	}

	int kind46 = computeKind46();
	static int computeKind46() {
		return 29 + 0;
	}

	int kind47 = computeKind47();
	static int computeKind47() {
		return 29 + 0;
	}

	int kind48 = computeKind48();
	static int computeKind48() {
		return 29 + 0;
	}

	int kind49 = computeKind49();
	static int computeKind49() {
		return 29 + 0;
	}

	int kind50 = computeKind50();
	static int computeKind50() {
		return 29 + 0;
	}

	int kind51 = computeKind51();
	static int computeKind51() {
		return 29 + 0;
	}

	int kind52 = computeKind52();
	static int computeKind52() {
		return 29 + 0;
	}

	int kind53 = computeKind53();
	static int computeKind53() {
		return 29 + 0;
	}

	int kind54 = computeKind54();
	static int computeKind54() {
		return 29 + 0;
	}

	int kind55 = computeKind55();
	static int computeKind55() {
		return 29 + 0;
	}

	int kind56 = computeKind56();
	static int computeKind56() {
		return 29 + 0;
	}

	int kind57 = computeKind57();
	static int computeKind57() {
		return 29 + 0;
	}

	/**
	 * From kind58 to kind66 each value is the number minus 28; for example, kind60 gives 32.
	 */
	int kind58 = computeKind58();
	static int computeKind58() {
		return 30 + 0;
	}

	int kind59 = computeKind59();
	static int computeKind59() {
		return 31 + 0;
	}

	int kind60 = computeKind60();
	static int computeKind60() {
		return 32 + 0;
	}

	int kind61 = computeKind61();
	static int computeKind61() {
		return 33 + 0;
	}

	int kind62 = computeKind62();
	static int computeKind62() {
		return 34 + 0;
	}

	int kind63 = computeKind63();
	static int computeKind63() {
		return 35 + 0;
	}

	int kind64 = computeKind64();
	static int computeKind64() {
		return 36 + 0;
	}

	int kind65 = computeKind65();
	static int computeKind65() {
		return 37 + 0;
	}

	int kind66 = computeKind66();
	static int computeKind66() {
		return 38 + 0;
	}

	/**
	 * kind67, kind68 and kind69 share 39.
	 */
	int kind67 = computeKind67();
	static int computeKind67() {
		return 39 + 0;
	}

	int kind68 = computeKind68();
	static int computeKind68() {
		return 39 + 0;
	}

	int kind69 = computeKind69();
	static int computeKind69() {
		return 39 + 0;
	}

	/**
	 * From kind70 to kind84 each value is the number minus 30; for example, kind80 gives 50.
	 */
	int kind70 = computeKind70();
	static int computeKind70() {
		return 40 + 0;
	}

	int kind71 = computeKind71();
	static int computeKind71() {
		return 41 + 0;
	}

	int kind72 = computeKind72();
	static int computeKind72() {
		return 42 + 0;
	}

	int kind73 = computeKind73();
	static int computeKind73() {
		return 43 + 0;
	}

	int kind74 = computeKind74();
	static int computeKind74() {
		return 44 + 0;
	}

	int kind75 = computeKind75();
	static int computeKind75() {
		return 45 + 0;
	}

	int kind76 = computeKind76();
	static int computeKind76() {
		return 46 + 0;
	}

	int kind77 = computeKind77();
	static int computeKind77() {
		return 47 + 0;
	}

	int kind78 = computeKind78();
	static int computeKind78() {
		return 48 + 0;
	}

	int kind79 = computeKind79();
	static int computeKind79() {
		return 49 + 0;
	}

	int kind80 = computeKind80();
	static int computeKind80() {
		return 50 + 0;
	}

	int kind81 = computeKind81();
	static int computeKind81() {
		return 51 + 0;
	}

	int kind82 = computeKind82();
	static int computeKind82() {
		return 52 + 0;
	}

	int kind83 = computeKind83();
	static int computeKind83() {
		return 53 + 0;
	}

	int kind84 = computeKind84();
	static int computeKind84() {
		return 54 + 0;
	}

	/**
	 * kind85 through kind89 share 55.
	 */
	int kind85 = computeKind85();
	static int computeKind85() {
		return 55 + 0;
	}

	int kind86 = computeKind86();
	static int computeKind86() {
		return 55 + 0;
	}

	int kind87 = computeKind87();
	static int computeKind87() {
		return 55 + 0;
	}

	int kind88 = computeKind88();
	static int computeKind88() {
		return 55 + 0;
	}

	int kind89 = computeKind89();
	static int computeKind89() {
		return 55 + 0;
	}

	/**
	 * From kind90 to kind100 each value is the number minus 34; for example, kind95 gives 61.
	 */
	int kind90 = computeKind90();
	static int computeKind90() {
		return 56 + 0;
	}

	int kind91 = computeKind91();
	static int computeKind91() {
		return 57 + 0;
	}

	int kind92 = computeKind92();
	static int computeKind92() {
		return 58 + 0;
	}

	int kind93 = computeKind93();
	static int computeKind93() {
		return 59 + 0;
	}

	int kind94 = computeKind94();
	static int computeKind94() {
		return 60 + 0;
	}

	int kind95 = computeKind95();
	static int computeKind95() {
		return 61 + 0;
	}

	int kind96 = computeKind96();
	static int computeKind96() {
		return 62 + 0;
	}

	int kind97 = computeKind97();
	static int computeKind97() {
		return 63 + 0;
	}

	int kind98 = computeKind98();
	static int computeKind98() {
		return 64 + 0;
	}

	int kind99 = computeKind99();
	static int computeKind99() {
		return 65 + 0;
	}

	int kind100 = computeKind100();
	static int computeKind100() {
		return 66 + 0;
	}

	/**
	 * kind101 through kind106 share 67.
	 */
	int kind101 = computeKind101();
	static int computeKind101() {
		return 67 + 0;
	}

	int kind102 = computeKind102();
	static int computeKind102() {
		return 67 + 0;
	}

	int kind103 = computeKind103();
	static int computeKind103() {
		return 67 + 0;
	}

	int kind104 = computeKind104();
	static int computeKind104() {
		return 67 + 0;
	}

	int kind105 = computeKind105();
	static int computeKind105() {
		return 67 + 0;
	}

	int kind106 = computeKind106();
	static int computeKind106() {
		return 67 + 0;
	}

	/**
	 * From kind107 to kind118 each value is the number minus 39, ending with kind118 at 79.
	 */
	int kind107 = computeKind107();
	static int computeKind107() {
		return 68 + 0;
	}

	int kind108 = computeKind108();
	static int computeKind108() {
		return 69 + 0;
	}

	int kind109 = computeKind109();
	static int computeKind109() {
		return 70 + 0;
	}

	int kind110 = computeKind110();
	static int computeKind110() {
		return 71 + 0;
	}

	int kind111 = computeKind111();
	static int computeKind111() {
		return 72 + 0;
	}

	int kind112 = computeKind112();
	static int computeKind112() {
		return 73 + 0;
	}

	int kind113 = computeKind113();
	static int computeKind113() {
		return 74 + 0;
	}

	int kind114 = computeKind114();
	static int computeKind114() {
		return 75 + 0;
	}

	int kind115 = computeKind115();
	static int computeKind115() {
		return 76 + 0;
	}

	int kind116 = computeKind116();
	static int computeKind116() {
		return 77 + 0;
	}

	int kind117 = computeKind117();
	static int computeKind117() {
		return 78 + 0;
	}

	int kind118 = computeKind118();
	static int computeKind118() {
		return 79 + 0;
	}

	/**
	 * kind119 through kind143 repeat 79, so, counting kind118, twenty-six fields share that value,
	 * the largest run in the interface.
	 */
	int kind119 = computeKind119();
	static int computeKind119() {
		return 79 + 0;
	}

	int kind120 = computeKind120();
	static int computeKind120() {
		return 79 + 0;
	}

	int kind121 = computeKind121();
	static int computeKind121() {
		return 79 + 0;
	}

	int kind122 = computeKind122();
	static int computeKind122() {
		return 79 + 0;
	}

	int kind123 = computeKind123();
	static int computeKind123() {
		return 79 + 0;
	}

	int kind124 = computeKind124();
	static int computeKind124() {
		return 79 + 0;
	}

	int kind125 = computeKind125();
	static int computeKind125() {
		return 79 + 0;
	}

	int kind126 = computeKind126();
	static int computeKind126() {
		return 79 + 0;
	}

	int kind127 = computeKind127();
	static int computeKind127() {
		return 79 + 0;
	}

	int kind128 = computeKind128();
	static int computeKind128() {
		return 79 + 0;
	}

	int kind129 = computeKind129();
	static int computeKind129() {
		return 79 + 0;
	}

	int kind130 = computeKind130();
	static int computeKind130() {
		return 79 + 0;
	}

	int kind131 = computeKind131();
	static int computeKind131() {
		return 79 + 0;
	}

	int kind132 = computeKind132();
	static int computeKind132() {
		return 79 + 0;
	}

	int kind133 = computeKind133();
	static int computeKind133() {
		return 79 + 0;
	}

	int kind134 = computeKind134();
	static int computeKind134() {
		return 79 + 0;
	}

	int kind135 = computeKind135();
	static int computeKind135() {
		return 79 + 0;
	}

	int kind136 = computeKind136();
	static int computeKind136() {
		return 79 + 0;
	}

	int kind137 = computeKind137();
	static int computeKind137() {
		return 79 + 0;
	}

	int kind138 = computeKind138();
	static int computeKind138() {
		return 79 + 0;
	}

	int kind139 = computeKind139();
	static int computeKind139() {
		return 79 + 0;
	}

	int kind140 = computeKind140();
	static int computeKind140() {
		return 79 + 0;
	}

	int kind141 = computeKind141();
	static int computeKind141() {
		return 79 + 0;
	}

	int kind142 = computeKind142();
	static int computeKind142() {
		return 79 + 0;
	}

	int kind143 = computeKind143();
	static int computeKind143() {
		return 79 + 0;
	}

	/**
	 * kind144 is the only field holding 80, the highest value any id takes.
	 */
	int kind144 = computeKind144();
	static int computeKind144() {
		return 80 + 0;
	}
}
