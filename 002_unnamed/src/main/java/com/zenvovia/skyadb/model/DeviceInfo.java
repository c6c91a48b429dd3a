/*
 * Value holder for eleven device description strings, all required non-null. A second constructor
 * builds a sample instance from fixed strings and swaps selected ones for the localized unknown
 * resource according to a bitmask. Equality, hashing and printing cover every field in declaration
 * order.
 */
package com.zenvovia.skyadb.model;

import com.zenvovia.skyadb.R;

import unnamed.AppUtils;
import unnamed.DataClassHelpers;
import unnamed.ToStringHelpers;

public final class DeviceInfo {

    public final String brand;
    public final String manufacturer;
    public final String model;
    public final String device;
    public final String androidVersion;
    public final String sdk;
    public final String abi;
    public final String buildId;
    public final String securityPatch;
    public final String resolution;
    public final String battery;

    public DeviceInfo(String brand, String manufacturer, String model, String device, String androidVersion, String sdk, String abi, String buildId, String securityPatch, String resolution, String battery) {
        // getClass() on each argument is a null check: any null argument throws
        // NullPointerException before a field is assigned.
        brand.getClass();
        manufacturer.getClass();
        model.getClass();
        device.getClass();
        androidVersion.getClass();
        sdk.getClass();
        abi.getClass();
        buildId.getClass();
        securityPatch.getClass();
        resolution.getClass();
        battery.getClass();
        this.brand = brand;
        this.manufacturer = manufacturer;
        this.model = model;
        this.device = device;
        this.androidVersion = androidVersion;
        this.sdk = sdk;
        this.abi = abi;
        this.buildId = buildId;
        this.securityPatch = securityPatch;
        this.resolution = resolution;
        this.battery = battery;
    }

    /** The no-device state: every field the unknown string. */
    public DeviceInfo() {
        this(0x675);
    }

    /** The fields that the screens name; the others are the unknown string. */
    public DeviceInfo(String brand, String model, String androidVersion, String sdk, String abi, String resolution, String battery) {
        this(brand, AppUtils.getStringRes(R.string.unknown), model, AppUtils.getStringRes(R.string.unknown), androidVersion, sdk, abi,
                AppUtils.getStringRes(R.string.unknown), AppUtils.getStringRes(R.string.unknown), resolution, battery);
    }

    // A set bit in mask replaces the sample value with the "unknown" string
    public DeviceInfo(int mask) {
        // Only bits 1, 4, 0x10, 0x20, 0x40, 0x200 and 0x400 are read, guarding brand, model,
        // androidVersion, sdk, abi, resolution and battery. Manufacturer, device, buildId and
        // securityPatch are always the unknown string. For mask 0x21, brand and sdk become unknown
        // while model stays Android TV and androidVersion stays 14. Mask 0 keeps every sample
        // value that has one.
        this((mask & 1) != 0 ? AppUtils.getStringRes(R.string.unknown) : "Google", AppUtils.getStringRes(R.string.unknown),
                (mask & 4) != 0 ? AppUtils.getStringRes(R.string.unknown) : "Android TV", AppUtils.getStringRes(R.string.unknown),
                (mask & 0x10) != 0 ? AppUtils.getStringRes(R.string.unknown) : "14", (mask & 0x20) != 0 ? AppUtils.getStringRes(R.string.unknown) : "34",
                (mask & 0x40) != 0 ? AppUtils.getStringRes(R.string.unknown) : "arm64-v8a", AppUtils.getStringRes(R.string.unknown),
                AppUtils.getStringRes(R.string.unknown), (mask & 0x200) != 0 ? AppUtils.getStringRes(R.string.unknown) : "3840 x 2160",
                (mask & 0x400) != 0 ? AppUtils.getStringRes(R.string.unknown) : "\u672a\u77e5");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo deviceInfo = (DeviceInfo) other;
        // Fields are compared in declaration order and the first mismatch returns false.
        if (!AppUtils.objectEquals(this.brand, deviceInfo.brand)) return false;
        if (!AppUtils.objectEquals(this.manufacturer, deviceInfo.manufacturer)) return false;
        if (!AppUtils.objectEquals(this.model, deviceInfo.model)) return false;
        if (!AppUtils.objectEquals(this.device, deviceInfo.device)) return false;
        if (!AppUtils.objectEquals(this.androidVersion, deviceInfo.androidVersion)) return false;
        if (!AppUtils.objectEquals(this.sdk, deviceInfo.sdk)) return false;
        if (!AppUtils.objectEquals(this.abi, deviceInfo.abi)) return false;
        if (!AppUtils.objectEquals(this.buildId, deviceInfo.buildId)) return false;
        if (!AppUtils.objectEquals(this.securityPatch, deviceInfo.securityPatch)) return false;
        if (!AppUtils.objectEquals(this.resolution, deviceInfo.resolution)) return false;
        if (!AppUtils.objectEquals(this.battery, deviceInfo.battery)) return false;
        return true;
    }

    public int hashCode() {
        // brand's hash is multiplied by 31, each later field through resolution is folded in by
        // hashWith with 31, and battery's hash is added at the end. Reordering fields changes
        // every hash.
        int result = DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(
                DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(DataClassHelpers.hashWith(this.brand.hashCode() * 31,
                this.manufacturer, 31), this.model, 31), this.device, 31), this.androidVersion, 31), this.sdk, 31), this.abi, 31),
                this.buildId, 31), this.securityPatch, 31), this.resolution, 31);
        return this.battery.hashCode() + result;
    }

    public String toString() {
        // Each helper call receives a field value followed by the label for the next field, so
        // labels and values interleave from brand to battery, closed by a parenthesis.
        StringBuilder builder = ToStringHelpers.begin("DeviceInfo(brand=", this.brand, ", manufacturer=", this.manufacturer, ", model=");
        ToStringHelpers.appendFields(builder, this.model, ", device=", this.device, ", androidVersion=");
        ToStringHelpers.appendFields(builder, this.androidVersion, ", sdk=", this.sdk, ", abi=");
        ToStringHelpers.appendFields(builder, this.abi, ", buildId=", this.buildId, ", securityPatch=");
        ToStringHelpers.appendFields(builder, this.securityPatch, ", resolution=", this.resolution, ", battery=");
        return ToStringHelpers.end(builder, this.battery, ")");
    }
}
