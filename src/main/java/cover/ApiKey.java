/*
 * Builds lookup keys from an API descriptor and an optional options value. A key made with options
 * equals and hashes by descriptor and options together. A key made without options equals only
 * itself, because equals rejects any pair with an empty side and its hash is its identity hash.
 */
package cover;

import java.util.Objects;

/**
 * Identifies an API and its options.
 *
 */
public final class ApiKey<O extends ApiDescriptor.Options> {
  private final boolean isEmpty;
  private final ApiDescriptor<O> api;
  private final O option;
  private final int hash;

  private ApiKey(ApiDescriptor<O> api) {
    this.isEmpty = true;
    this.api = api;
    this.option = null;
    this.hash = System.identityHashCode(this);
  }

  private ApiKey(ApiDescriptor<O> api, O option) {
    this.isEmpty = false;
    this.api = api;
    this.option = option;
    this.hash = Objects.hash(this.api, this.option);
  }

  public static <O extends ApiDescriptor.Options> ApiKey<O> of(ApiDescriptor<O> api) {
    return new ApiKey<O>(api);
  }

  public static <O extends ApiDescriptor.Options> ApiKey<O> of(ApiDescriptor<O> api, O option) {
    return new ApiKey<O>(api, option);
  }

  public String getApiName() {
    return api.getName();
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ApiKey)) {
      return false;
    }
    ApiKey<?> apiKey = (ApiKey<?>) object;
    // Example: two option-less keys for the same descriptor are unequal, so each is a separate
    // entry.
    return !isEmpty && !apiKey.isEmpty && Objects.equals(api, apiKey.api) && Objects.equals(option, apiKey.option);
  }

  @Override
  public int hashCode() {
    return hash;
  }
}
