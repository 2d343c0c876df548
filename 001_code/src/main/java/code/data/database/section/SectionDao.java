/*
 * Declares section storage: a bulk insert, a live ordered stream of sections with their answers,
 * and a one-shot load filtered by the active flag.
 */
package code.data.database.section;

import io.reactivex.Flowable;

import java.util.List;

public interface SectionDao {


  void insertSections(List<Section> sections);


  Flowable<List<SectionWrapper>> observeSections();


  List<SectionWrapper> loadSectionsByActive(int active);


}
