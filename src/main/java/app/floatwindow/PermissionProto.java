/*
 * Declares three protobuf extensions that attach resource metadata to descriptor options: a
 * singular ResourceReference on field options, a repeated ResourceDescriptor list on file options,
 * and a singular ResourceDescriptor on message options. The static initializer builds all three
 * once, at class load. registerExtensions adds them to a registry. That registration must happen
 * before parsing option data that carries these extensions, or the values are not decoded as typed
 * extensions.
 */
package app.floatwindow;

import com.google.api.ResourceDescriptor;
import com.google.api.ResourceReference;
import com.google.protobuf.DescriptorProtos.FieldOptions;
import com.google.protobuf.DescriptorProtos.FileOptions;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.WireFormat;

import java.util.List;

public final class PermissionProto {
    public static final int RESOURCE_DEFINITION_FIELD_NUMBER = 1053;
    public static final int RESOURCE_REFERENCE_FIELD_NUMBER = 1055;
    public static final GeneratedMessageLite.GeneratedExtension<FieldOptions, ResourceReference> resourceReference;
    public static final GeneratedMessageLite.GeneratedExtension<FileOptions, List<ResourceDescriptor>> resourceDefinition;
    public static final GeneratedMessageLite.GeneratedExtension<MessageOptions, ResourceDescriptor> resource;
    /**
     * This reuses 1053, the same number as RESOURCE_DEFINITION_FIELD_NUMBER, but the two extend
     * different option types (message options and file options), so they do not collide.
     */
    public static final int RESOURCE_FIELD_NUMBER = 1053;

    static {
        // The default is ResourceReference's default instance, so reading an unset extension
        // yields an empty message rather than null.
        resourceReference = GeneratedMessageLite.newSingularGeneratedExtension(FieldOptions.getDefaultInstance(), ResourceReference.getDefaultInstance(), ResourceReference.getDefaultInstance(), null, RESOURCE_REFERENCE_FIELD_NUMBER, WireFormat.FieldType.MESSAGE, ResourceReference.class);
        // The false argument marks this repeated extension as not packed, as message-typed fields
        // are never packed.
        resourceDefinition = GeneratedMessageLite.newRepeatedGeneratedExtension(FileOptions.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), null, RESOURCE_DEFINITION_FIELD_NUMBER, WireFormat.FieldType.MESSAGE, false, ResourceDescriptor.class);
        resource = GeneratedMessageLite.newSingularGeneratedExtension(MessageOptions.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), null, RESOURCE_FIELD_NUMBER, WireFormat.FieldType.MESSAGE, ResourceDescriptor.class);
    }

    private PermissionProto() {
    }

    public static void registerExtensions(ExtensionRegistry registry) {
        registry.add(resourceReference);
        registry.add(resourceDefinition);
        registry.add(resource);
    }
}
