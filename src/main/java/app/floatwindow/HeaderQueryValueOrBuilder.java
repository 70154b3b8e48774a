/*
 * A read-only view of a protobuf message with three string fields, each readable as text or as raw
 * UTF-8 bytes, plus getInCase, which tells which of its alternative fields is set.
 */
package app.floatwindow;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface HeaderQueryValueOrBuilder extends MessageLiteOrBuilder {

  /** <code>string header = 1;</code> */
  String getHeader();

  /** <code>string header = 1;</code> */
  ByteString getHeaderBytes();

  /** <code>string query = 2;</code> */
  String getQuery();

  /** <code>string query = 2;</code> */
  ByteString getQueryBytes();

  /** <code>string value_prefix = 3;</code> */
  String getValuePrefix();

  /** <code>string value_prefix = 3;</code> */
  ByteString getValuePrefixBytes();

  HeaderQueryValue.InputCase getInCase();
}
