/*
 * Expands a book title to every spelling of that book, using a fixed table with an English and a
 * Korean name for each book. getTitles compares the title with each name as written and with the
 * name's spaces removed, then collects the matching row. A LinkedHashSet keeps the caller's title
 * first and drops repeats.
 */
package com.zensatia.bible.model;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each bible stores the book titles in its own language, and a title can reach a query without
 * its spaces (qt.json titles are stripped before the lookup). A title is therefore looked up under
 * every spelling of its book.
 */
public class TitleMapper {
	/**
	 * 66 rows, Genesis to Revelation, each holding the names of one book.
	 */
	private static final String[][] BOOKS = {
			{"Genesis", "창세기"}, {"Exodus", "출애굽기"}, {"Leviticus", "레위기"}, {"Numbers", "민수기"},
			{"Deuteronomy", "신명기"}, {"Joshua", "여호수아"}, {"Judges", "사사기"}, {"Ruth", "룻기"},
			{"1 Samuel", "사무엘상"}, {"2 Samuel", "사무엘하"}, {"1 Kings", "열왕기상"}, {"2 Kings", "열왕기하"},
			{"1 Chronicles", "역대상"}, {"2 Chronicles", "역대하"}, {"Ezra", "에스라"}, {"Nehemiah", "느헤미야"},
			{"Esther", "에스더"}, {"Job", "욥기"}, {"Psalms", "시편"}, {"Proverbs", "잠언"}, {"Ecclesiastes", "전도서"},
			{"Song of Solomon", "아가"}, {"Isaiah", "이사야"}, {"Jeremiah", "예레미야"}, {"Lamentations", "예레미야애가"},
			{"Ezekiel", "에스겔"}, {"Daniel", "다니엘"}, {"Hosea", "호세아"}, {"Joel", "요엘"}, {"Amos", "아모스"},
			{"Obadiah", "오바댜"}, {"Jonah", "요나"}, {"Micah", "미가"}, {"Nahum", "나훔"}, {"Habakkuk", "하박국"},
			{"Zephaniah", "스바냐"}, {"Haggai", "학개"}, {"Zechariah", "스가랴"}, {"Malachi", "말라기"},
			{"Matthew", "마태복음"}, {"Mark", "마가복음"}, {"Luke", "누가복음"}, {"John", "요한복음"}, {"Acts", "사도행전"},
			{"Romans", "로마서"}, {"1 Corinthians", "고린도전서"}, {"2 Corinthians", "고린도후서"},
			{"Galatians", "갈라디아서"}, {"Ephesians", "에베소서"}, {"Philippians", "빌립보서"}, {"Colossians", "골로새서"},
			{"1 Thessalonians", "데살로니가전서"}, {"2 Thessalonians", "데살로니가후서"}, {"1 Timothy", "디모데전서"},
			{"2 Timothy", "디모데후서"}, {"Titus", "디도서"}, {"Philemon", "빌레몬서"}, {"Hebrews", "히브리서"},
			{"James", "야고보서"}, {"1 Peter", "베드로전서"}, {"2 Peter", "베드로후서"}, {"1 John", "요한일서"},
			{"2 John", "요한이서"}, {"3 John", "요한삼서"}, {"Jude", "유다서"}, {"Revelation", "요한계시록"}
	};

	/**
	 * The title itself first, then the other spellings of its book; an unknown title alone.
	 */
	public static String[] getTitles(String title) {
		Set<String> titles = new LinkedHashSet<>();
		titles.add(title);
		for (String[] book : BOOKS) {
			for (String name : book) {
				// Matching is exact and case-sensitive, and only the table side loses its spaces.
				// "1Samuel" matches "1 Samuel", "genesis" returns only itself, and "John" never
				// matches "1 John".
				if (name.equals(title) || name.replace(" ", "").equals(title)) {
					// For example, "사무엘상" gives {"사무엘상", "1 Samuel"}, and "1Samuel" gives
					// {"1Samuel", "1 Samuel", "사무엘상"}.
					for (String spelling : book) {
						titles.add(spelling);
					}
				}
			}
		}
		// Never empty, since the input is always the first element; a null title returns an array
		// holding only null.
		return titles.toArray(new String[0]);
	}
}
