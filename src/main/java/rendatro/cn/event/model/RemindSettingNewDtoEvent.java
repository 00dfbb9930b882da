/*
 * Marker class with no fields; only its type carries meaning.
 */
package rendatro.cn.event.model;

public class RemindSettingNewDtoEvent {
}
