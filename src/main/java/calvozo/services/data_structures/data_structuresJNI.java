/*
 * Declares every native function behind the data-structure wrappers: creation, deletion and member
 * access for the string map and ServiceResult, deletion for Context, and getters for three
 * constants. Creation functions return a raw pointer as a long, which the Java wrapper stores.
 * Instance functions take that pointer followed by the wrapper object. Enum values cross the
 * boundary as their int values.
 */
package calvozo.services.data_structures;

public class data_structuresJNI {
  /**
   * SWIG_0 creates an empty map, while SWIG_1 builds one from another map's pointer and object.
   */
  public final static native long new_map_string_string__SWIG_0();
  public final static native long new_map_string_string__SWIG_1(long jarg1, calvozo.services.data_structures.map_string_string jarg1_);
  public final static native void delete_map_string_string(long jarg1);
  /**
   * The size comes back as a long, not an int.
   */
  public final static native long map_string_string_size(long jarg1, calvozo.services.data_structures.map_string_string jarg1_);
  public final static native boolean map_string_string_empty(long jarg1, calvozo.services.data_structures.map_string_string jarg1_);
  public final static native void map_string_string_clear(long jarg1, calvozo.services.data_structures.map_string_string jarg1_);
  public final static native String map_string_string_get(long jarg1, calvozo.services.data_structures.map_string_string jarg1_, String jarg2);
  public final static native void map_string_string_set(long jarg1, calvozo.services.data_structures.map_string_string jarg1_, String jarg2, String jarg3);
  public final static native void map_string_string_del(long jarg1, calvozo.services.data_structures.map_string_string jarg1_, String jarg2);
  public final static native boolean map_string_string_has_key(long jarg1, calvozo.services.data_structures.map_string_string jarg1_, String jarg2);
  public final static native void delete_ServiceResult(long jarg1);
  /**
   * These four overloads, SWIG_0 to SWIG_3, drop trailing arguments one by one, down to no
   * arguments at all.
   */
  public final static native long new_ServiceResult__SWIG_0(int jarg1, String jarg2, long jarg3, calvozo.services.data_structures.map_string_string jarg3_);
  public final static native long new_ServiceResult__SWIG_1(int jarg1, String jarg2);
  public final static native long new_ServiceResult__SWIG_2(int jarg1);
  public final static native long new_ServiceResult__SWIG_3();
  public final static native boolean ServiceResult_success(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_);
  public final static native int ServiceResult_code(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_);
  public final static native String ServiceResult_get_reason(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_);
  public final static native long ServiceResult_parameters(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_);
  public final static native boolean ServiceResult_has_parameters(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_);
  public final static native String ServiceResult_get_parameter(long jarg1, calvozo.services.data_structures.ServiceResult jarg1_, String jarg2);
  public final static native void delete_Context(long jarg1);
  /**
   * Each of these returns the int value of one named constant from the event, result and status
   * code sets, and the values are defined on the native side.
   */
  public final static native int kServiceEventCodeUnknown_get();
  public final static native int kServiceResultCodeSuccess_get();
  public final static native int kServiceStatusCodeWaiting_get();
}
