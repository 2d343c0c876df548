/*
 * Holds one user_answers row together with its section and answer lists as filled by the DAO. Its
 * accessors tolerate nulls: string getters return "" and int getters return 0 when the row or
 * field is null. Only the first element of each list is read, and the text picked depends on the
 * sex argument passed to Section.getAnswer or Answer.getName.
 */
package code.data.database.userAnswer;

import code.data.database.answer.Answer;
import code.data.database.section.Section;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UserAnswerWrapper {
	private UserAnswer answer;

	/**
	 * Can stay null when the row's sectionId was NULL; otherwise the list may be shared with other
	 * wrappers of the same section.
	 */
	private List<Section> sections;

	private List<Answer> answers;


	public final void setAnswer(UserAnswer answer) {
		this.answer = answer;
	}

	public final List<Section> getSections() {
		return this.sections;
	}

	public final void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public final void setAnswers(List<Answer> answers) {
		this.answers = answers;
	}

	public final String getToId() {
		UserAnswer userAnswer = this.answer;
		if (userAnswer != null) {
			String value = userAnswer.getToUserId();
			if (value != null) {
				return value;
			}
		}

		return "";
	}

	public final String getUserName() {
		UserAnswer userAnswer = this.answer;
		if (userAnswer != null) {
			String value = userAnswer.getUserName();
			if (value != null) {
				return value;
			}
		}

		return "";
	}

	public final String getUserAvatar() {
		UserAnswer userAnswer = this.answer;
		if (userAnswer != null) {
			String value = userAnswer.getUserAvatar();
			if (value != null) {
				return value;
			}
		}

		return "";
	}

	public final int getSectionId() {
		UserAnswer userAnswer = this.answer;
		return userAnswer != null ? userAnswer.getSectionId() : 0;
	}

	/**
	 * Returns "" when sections is null, empty, or when the first section has no answer text for
	 * the given sex.
	 */
	public final String getSectionString(int sex) {
		String result = "";

		String value;
		if (this.sections != null) {
			Section section;
			if ((section = (Section) CollectionsKt.getOrNull(this.sections, 0)) != null) {
				value = section.getAnswer(sex);
				if (value != null) {
					result = value;
				}
			}

			value = result;
		} else {
			value = "";
		}

		return value;
	}

	public final int getId() {
		UserAnswer userAnswer = this.answer;
		return userAnswer != null ? userAnswer.getId() : 0;
	}

	/**
	 * Returns "" when answers is null, empty, or when the first answer has no name for the given
	 * sex.
	 */
	public final String getAnswerString(int sex) {
		String result = "";

		String value;
		if (this.answers != null) {
			Answer firstAnswer;
			if ((firstAnswer = (Answer) CollectionsKt.getOrNull(this.answers, 0)) != null) {
				value = firstAnswer.getName(sex);
				if (value != null) {
					result = value;
				}
			}

			value = result;
		} else {
			value = "";
		}

		return value;
	}

	/**
	 * Returns the first section's position, not its id, and 0 when there is no section.
	 */
	public final int getFirstSectionId() {
		int result = 0;
		if (this.sections != null) {
			Section section;
			if ((section = (Section) CollectionsKt.getOrNull(this.sections, 0)) != null) {
				result = section.getPosition();
			}
		}

		return result;
	}

	/**
	 * True only when open is exactly 1; a null row, a null open or any other value gives false.
	 */
	public final boolean isOpen() {
		UserAnswer userAnswer = this.answer;
		Integer open;
		if (userAnswer != null) {
			open = userAnswer.getOpen();
		} else {
			open = null;
		}
		return open != null && open == 1;
	}
}
