/*
 * Gson data model for a weather service reply: a code and message wrap one result object holding
 * current conditions, alerts, life indices, air quality and daily and hourly forecasts. Each field
 * is bound to a JSON key by its @SerializedName, so a field can be renamed freely as long as the
 * annotation string stays the same. The nested classes only hold data; callers deserialize once
 * and then read the public fields. Reference and boxed fields stay null when their key is missing,
 * so each level must be null-checked before it is dereferenced.
 */
package com.mibetro.sport.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds this through the implicit no-argument constructor, so field initializers run first
 * and JSON values are then written over them.
 */
public class WeatherResp {

    /**
     * Starts at -1 and keeps it when the reply has no "code" key, and also when the key is null,
     * because Gson does not assign null to a primitive field; a sent 0 can therefore be told apart
     * from an absent code.
     */
    @SerializedName("code")
    public int code = -1;

    @SerializedName("message")
    public String message;

    @SerializedName("result")
    public Weather result;


    /**
     * Current conditions for one location. Some readings are UnitValue objects while others, such
     * as uvIndex and weather_status, are plain strings; if the JSON shape does not match a field's
     * declared type, Gson throws a JsonSyntaxException.
     */
    public static class Weather {
        @SerializedName("city_id")
        public Integer city_id; // 城市id
        @SerializedName("city_name")
        public String city_name; // 城市名称
        @SerializedName("location_name")
        public String location_name;
        @SerializedName("pubTime")
        public String pubTime; // 数据发布时间
        @SerializedName("alerts")
        public List<Alert> alerts; // 预警信息列表
        @SerializedName("weather")
        public String weather; // 天气状况描述
        @SerializedName("weather_status")
        public String weather_status; // 天气状况码
        @SerializedName("temperature")
        public UnitValue temperature; // 温度
        @SerializedName("uvIndex")
        public String uvIndex; // 紫外线指数
        @SerializedName("humidity")
        public UnitValue humidity; // 相对湿度
        @SerializedName("locationKey")
        public String locationKey; // 位置标识
        @SerializedName("pressure")
        public UnitValue pressure; // 气压
        @SerializedName("feelsLike")
        public UnitValue feelsLike; // 体感温度
        @SerializedName("visibility")
        public UnitValue visibility; // 能见度
        @SerializedName("indices")
        public Indices indices; // 生活指数信息
        @SerializedName("wind")
        public Wind wind; // 风信息
        @SerializedName("wind_info")
        public WindInfo wind_info; // 风力风向描述
        @SerializedName("aqi")
        public Aqi aqi; // 空气质量
        @SerializedName("aqi_level")
        public String aqi_level; // 空气质量等级
        @SerializedName("daily_forecast")
        public DailyForecast daily_forecast; // 逐日天气预报
        @SerializedName("hourly_forecast")
        public HourlyForecast hourly_forecast; // 逐小时预报信息
    }

    /**
     * One entry of the alerts list; images is a single Image object, not a list.
     */
    public static class Alert {
        @SerializedName("locationKey")
        public String locationKey; // 位置标识
        @SerializedName("alertId")
        public String alertId; // 预警ID
        @SerializedName("title")
        public String title; // 标题
        @SerializedName("detail")
        public String detail; // 预警详情
        @SerializedName("pubTime")
        public String pubTime; // 发布时间
        @SerializedName("level")
        public String level;  // 预警等级
        @SerializedName("type")
        public String type; // 预警类型
        @SerializedName("images")
        public Image images; // 预警的图标集合

        public static class Image {
            @SerializedName("icon")
            public String icon; // 预警图标
            @SerializedName("notice")
            public String notice;
        }
    }

    /**
     * Every index uses the same Indice shape, so another index needs only a new field with its
     * key.
     */
    public static class Indices {
        @SerializedName("sports")
        public Indice sports; // 运动指数
        @SerializedName("carWash")
        public Indice carWash; // 洗车指数
        @SerializedName("clothing")
        public Indice clothing;
        @SerializedName("umbrella")
        public Indice umbrella; // 雨伞指数
        @SerializedName("restriction")
        public Indice restriction; // 限行指数
        @SerializedName("uvIndex")
        public Indice uvIndex; // 紫外线指数

    }

    /**
     * status is boxed and may be null; details and imgs are string lists that stay null when their
     * keys are absent.
     */
    public static class Indice {
        @SerializedName("channelId")
        public String channelId;
        @SerializedName("status")
        public Integer status;
        @SerializedName("type")
        public String type;
        @SerializedName("title")
        public String title;
        @SerializedName("summary")
        public String summary;
        @SerializedName("details")
        public List<String> details; // 详细描述
        @SerializedName("url")
        public String url;
        @SerializedName("level")
        public String level;
        @SerializedName("extra")
        public String extra;
        @SerializedName("imgs")
        public List<String> imgs; // 图片列表
        @SerializedName("images")
        public Images images;

        public static class Images {
            @SerializedName("bg")
            public String bg; // 背景
        }
    }

    /**
     * Both parts are strings; Gson writes a JSON number into a String field as its text, so a
     * value sent as 23 arrives as "23" and must be parsed before any arithmetic.
     */
    public static class UnitValue {
        @SerializedName("value")
        public String value; // 数值
        @SerializedName("unit")
        public String unit; // 单位
    }

    public static class Wind {
        @SerializedName("speed")
        public UnitValue speed; // 风速
        @SerializedName("direction")
        public UnitValue direction; // 风向
    }

    public static class WindInfo {
        @SerializedName("speed")
        public String speed; // 风速
        @SerializedName("direction")
        public String direction; // 风向
    }

    /**
     * Pollutant readings are strings like UnitValue, so numeric comparisons need parsing first;
     * brandInfo lists the data providers.
     */
    public static class Aqi {
        @SerializedName("status")
        public Integer status;
        @SerializedName("aqi")
        public String aqi; // 空气质量指数
        @SerializedName("pm25")
        public String pm25; // PM2.5
        @SerializedName("pm10")
        public String pm10; // PM10
        @SerializedName("so2")
        public String so2; // SO2
        @SerializedName("no2")
        public String no2; // NO2
        @SerializedName("co")
        public String co; // CO
        @SerializedName("o3")
        public String o3; // O3
        @SerializedName("primary")
        public String primary; // 首要污染物
        @SerializedName("src")
        public String src; // 数据来源
        @SerializedName("pubTime")
        public String pubTime; // 该数据的发布时间
        @SerializedName("brandInfo")
        public BrandInfo brandInfo; // 数据提供方信息
    }

    /**
     * Shared by Aqi and ForecastAqi.
     */
    public static class BrandInfo {
        @SerializedName("brands")
        public List<Brand> brands;

        public static class Brand {
            @SerializedName("brandId")
            public String brandId;
            @SerializedName("names")
            public Names names;
            @SerializedName("logo")
            public String logo;
            @SerializedName("url")
            public String url;

            /**
             * One display name per locale key; any of the three may be absent and then reads as
             * null.
             */
            public static class Names {
                @SerializedName("zh_CN")
                public String zh_CN; // 中文
                @SerializedName("en_US")
                public String en_US;
                @SerializedName("zh_TW")
                public String zh_TW;
            }
        }
    }

    /**
     * Generic from/to string pair used by DailyForecast for weather, temperature, wind and
     * sunrise/sunset values; what from and to mean depends on the list holding it.
     */
    public static class StringFromTo {
        @SerializedName("from")
        public String from;
        @SerializedName("to")
        public String to;
    }

    /**
     * Forecast counterpart of Aqi, used by both DailyForecast and HourlyForecast; value is a list
     * of integers, unlike the string readings in Aqi.
     */
    public static class ForecastAqi {
        @SerializedName("status")
        public Integer status;
        @SerializedName("brandInfo")
        public BrandInfo brandInfo;
        @SerializedName("value")
        public List<Integer> value;
        @SerializedName("pubTime")
        public String pubTime;
    }

    /**
     * Its nested Wind, WindInfo and Weather declarations shadow the top-level WeatherResp classes
     * of the same names, so the wind, wind_info and weather fields here take the list-based nested
     * shapes; code outside must qualify them, e.g. WeatherResp.DailyForecast.Wind.
     */
    public static class DailyForecast {
        @SerializedName("pubTime")
        public String pubTime;
        @SerializedName("status")
        public Integer status;
        /**
         * A list of from/to pairs, whereas the current-conditions weather_status is one string and
         * the hourly one is a list of strings.
         */
        @SerializedName("weather_status")
        public List<StringFromTo> weather_status;
        @SerializedName("temperature")
        public Temperature temperature; // 气温
        @SerializedName("precipitationProbability")
        public PrecipitationProbability precipitationProbability; // 降水概率
        @SerializedName("wind")
        public Wind wind;//风速/风向
        @SerializedName("wind_info")
        public WindInfo wind_info;//风速/风向
        @SerializedName("sunRiseSet")
        public SunRiseSet sunRiseSet;
        @SerializedName("aqi")
        public ForecastAqi aqi;
        @SerializedName("aqi_level")
        public List<String> aqi_level; // 空气质量等级
        @SerializedName("weather")
        public Weather weather; // 未来每天的天气

        /**
         * unit is given once for the whole value list, not per entry.
         */
        public static class Temperature {
            @SerializedName("status")
            public Integer status;
            @SerializedName("unit")
            public String unit;
            @SerializedName("value")
            public List<StringFromTo> value;
        }

        public static class PrecipitationProbability {
            @SerializedName("status")
            public Integer status;
            @SerializedName("value")
            public List<String> value; // 降水概率
        }

        /**
         * Speed and Direction have identical fields but stay separate types, each mapped to its
         * own JSON object.
         */
        public static class Wind {
            @SerializedName("speed")
            public Speed speed;
            @SerializedName("direction")
            public Direction direction;

            public static class Speed {
                @SerializedName("status")
                public Integer status;
                @SerializedName("unit")
                public String unit;
                @SerializedName("value")
                public List<StringFromTo> value;
            }

            public static class Direction {
                @SerializedName("status")
                public Integer status;
                @SerializedName("unit")
                public String unit;
                @SerializedName("value")
                public List<StringFromTo> value;
            }
        }

        public static class WindInfo {
            @SerializedName("direction")
            public List<StringFromTo> direction;
            @SerializedName("speed")
            public List<StringFromTo> speed;
        }

        public static class SunRiseSet {
            @SerializedName("status")
            public Integer status;
            @SerializedName("value")
            public List<StringFromTo> value;
        }

        public static class Weather {
            @SerializedName("status")
            public Integer status;
            @SerializedName("value")
            public List<StringFromTo> value;
        }
    }

    /**
     * Like DailyForecast, its nested Weather, Temperature, WindInfo and Wind shadow the outer
     * names. Here weather and temperature values are integer lists, wind values carry their own
     * datetime, and wind_info is a list of per-entry objects rather than an object of lists.
     */
    public static class HourlyForecast {
        @SerializedName("desc")
        public String desc;
        @SerializedName("status")
        public Integer status;
        @SerializedName("weather_status")
        public List<String> weather_status;
        @SerializedName("temperature")
        public Temperature temperature;
        @SerializedName("wind")
        public Wind wind;//风速/风向
        @SerializedName("wind_info")
        public List<WindInfo> wind_info;//风速/风向
        @SerializedName("aqi_level")
        public List<String> aqi_level;
        @SerializedName("aqi")
        public ForecastAqi aqi;
        @SerializedName("weather")
        public Weather weather;

        public static class Weather {
            @SerializedName("status")
            public Integer status;
            @SerializedName("pubTime")
            public String pubTime;
            @SerializedName("value")
            public List<Integer> value;
        }

        public static class Temperature {
            @SerializedName("status")
            public Integer status;
            @SerializedName("pubTime")
            public String pubTime;
            @SerializedName("unit")
            public String unit;
            @SerializedName("value")
            public List<Integer> value;
        }

        public static class WindInfo {
            @SerializedName("direction")
            public String direction;
            @SerializedName("speed")
            public String speed;
        }

        public static class Wind {
            @SerializedName("status")
            public Integer status;
            @SerializedName("value")
            public List<Value> value;

            /**
             * One wind reading with its own datetime string, unlike the Weather and Temperature
             * values, which are bare integers.
             */
            public static class Value {
                @SerializedName("datetime")
                public String datetime;
                @SerializedName("direction")
                public String direction;
                @SerializedName("speed")
                public String speed;
            }
        }
    }

}
