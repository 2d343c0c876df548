/*
 * Holds one Section together with its answers, the shape that SectionDao returns. Its getters
 * return 0 and an empty string when the section or its name is absent.
 */
package code.data.database.section;

import code.data.database.answer.Answer;

import java.util.List;

public final class SectionWrapper {

  private Section section;

  /**
   * Null when the section row had a NULL id, otherwise the shared list of that section's answers.
   */
  private List<Answer> answers;

  public final Section getSection() {
    return this.section;
  }

  public final void setSection(Section section) {
    this.section = section;
  }

  public final void setAnswers(List<Answer> answers) {
    this.answers = answers;
  }

  public final List<Answer> getAnswers() {
    return this.answers;
  }

  public final int getSectionId() {
    Section section = this.section;
    return section != null ? section.getId() : 0;
  }

  public final String getSectionName() {
    Section section = this.section;
    if (section != null) {
      String name = section.getName();
      if (name != null) {
        return name;
      }
    }
    return "";
  }
}
