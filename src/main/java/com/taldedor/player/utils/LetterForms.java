package com.taldedor.player.utils;

/**
 * The four joining forms of one Arabic or Persian letter, as FarsiText's shaping table holds them.
 */
final class LetterForms {
	final char finalForm;
	final char initialForm;
	final char medialForm;
	final char isolatedForm;

	LetterForms(char finalForm, char initialForm, char medialForm, char isolatedForm) {
		this.finalForm = finalForm;
		this.initialForm = initialForm;
		this.medialForm = medialForm;
		this.isolatedForm = isolatedForm;
	}
}
