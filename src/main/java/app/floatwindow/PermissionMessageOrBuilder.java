/*
 * Read access shared by a protobuf message and its builder for three fields: resource, permission
 * and granted. Each string also comes as a ByteString of its UTF-8 bytes.
 */
package app.floatwindow;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PermissionMessageOrBuilder extends MessageLiteOrBuilder {

  /** <code>string resource = 1;</code> */
  String getResource();

  /** <code>string resource = 1;</code> */
  ByteString getResourceBytes();

  /** <code>string permission = 2;</code> */
  String getPermission();

  /** <code>string permission = 2;</code> */
  ByteString getPermissionBytes();

  /** <code>bool granted = 3;</code> */
  boolean getGranted();
}
