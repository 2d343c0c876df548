/*
 * Simple person with a settable int type, a new flag and a boxed visit time.
 */
package code.data.adapters.user.person;

public interface IGuestPerson extends ISimplePerson {

    void setType(int value);
    int getType();
    boolean isNew();
    Long getVisitTime();

    enum Type{
        GUEST,
        FAN,
    }

}
